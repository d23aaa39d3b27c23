/*
 * Lets the user pick one cover image and return its path to the page that opened it. The starting
 * path comes from the arguments under "extra_url" and is held in mCover. Taking a photo or
 * choosing one from the media picker replaces mCover and redisplays the image. Each finished load
 * resizes the image view to keep the picture's aspect ratio. Saving hands mCover back under the
 * same "extra_url" key and closes the page.
 */
package com.tormeto.alnenor.cs.publish

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import androidx.constraintlayout.widget.Group
import com.alnenor.R
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.OnSelectListener
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.ui.base.BaseFragment
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import app.util.toBundle
import app.util.getScreenWidth
import app.util.onClick
import app.util.setSize
import app.util.visible
import app.picker.MediaPicker
import app.reminder.CameraHelper
import me.panpf.sketch.decode.ImageAttrs
import me.panpf.sketch.request.CancelCause
import me.panpf.sketch.request.DisplayListener
import me.panpf.sketch.request.ErrorCause
import me.panpf.sketch.request.ImageFrom
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

/**
 * 封面选择页
 */
class CoverSelectFragment : SupportFragment() {

    /** 封面地址 */
    private var mCover = ""

    override fun getTitleBar(): TitleBar? = requireView().findViewById(R.id.mTitleBar)

    override fun getMenuRes() = R.menu.menu_save

    /**
     * Reads the starting path, installs the load listener, then starts the first display, so that
     * the first load is also reported to the listener.
     */
    override fun initData() {
        // A missing argument and a null value both end as an empty string, which the save action
        // rejects.
        mCover = arguments?.getString("extra_url", "") ?: ""

        requireView().findViewById<SketchImageView>(R.id.mIvCover).displayListener =
            object : DisplayListener {
                override fun onStarted() {
                }

                override fun onCompleted(drawable: Drawable, imageFrom: ImageFrom, imageAttrs: ImageAttrs) {
                    requireView().findViewById<SketchImageView>(R.id.mIvCover)?.let {
                        // Scales the image's aspect ratio to the screen width less 40dp. For
                        // example, a 1080px screen at density 3 leaves 1080 − 120 = 960px, and an
                        // 800×600 image gets 600 / 800 × 960 = 720px.
                        val height =
                            drawable.intrinsicHeight * 1f / drawable.intrinsicWidth * (getScreenWidth(
                                    mContext
                                ) - AutoSizeUtils.dp2px(mContext, 40f))
                        // The group is made visible only once a load completes. The empty cancel
                        // and error callbacks leave it as it was.
                        requireView().findViewById<Group>(R.id.mGroup).visible()
                        requireView().findViewById<SketchImageView>(R.id.mIvCover)
                            .setSize(
                                requireView().findViewById<SketchImageView>(R.id.mIvCover).width,
                                height.toInt()
                            )
                    }
                }

                override fun onCanceled(cause: CancelCause) {
                }

                override fun onError(cause: ErrorCause) {
                }
            }

        requireView().findViewById<SketchImageView>(R.id.mIvCover).displayImage(mCover)
    }

    override fun initListener() {
        // Tapping the cover shows a two-item list: index 0 takes a photo and index 1 opens the
        // media picker.
        requireView().findViewById<SketchImageView>(R.id.mIvCover).onClick {
            hideSoftInput()
            XPopup.Builder(mContext)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCenterList(
                    "",
                    arrayOf("拍照", "从相册选择"),
                    object : OnSelectListener {
                        override fun onSelect(position: Int, text: String) {
                            when (position) {
                                0 -> {
                                    CameraHelper.takeCapturePhoto(
                                        this@CoverSelectFragment,
                                        object : BaseFragment.OnActivityResultCallback {
                                            override fun onActivityResult2(
                                                requestCode: Int,
                                                resultCode: Int,
                                                data: Intent?,
                                            ) {
                                                // A cancelled or failed capture returns early and
                                                // leaves mCover and the image unchanged.
                                                if (resultCode != Activity.RESULT_OK) return
                                                // The path comes from CameraHelper, not from the
                                                // returned Intent.
                                                val file = CameraHelper.getCaptureFile()
                                                mCover = file.absolutePath
                                                requireView().findViewById<SketchImageView>(R.id.mIvCover)
                                                    .displayImage(mCover)
                                            }
                                        },
                                    )
                                }

                                1 -> {
                                    // Limits the picker to one image with no camera entry. The
                                    // choice comes back through afterMediaPicker with request code
                                    // 19.
                                    MediaPicker.from(this@CoverSelectFragment)
                                        .choose(1).maxCount(1)
                                        .showCamera(false)
                                        .maxCount(1)
                                        .hint(
                                            mContext.getString(R.string.image_max_selectable_hint, 1)
                                        )
                                        .startForResult(19)
                                }
                            }
                        }
                    },
                )
                .show()
        }
    }

    /**
     * Uses the first selected item as the new cover, which matches the picker's limit of one.
     * requestCode is not compared with 19.
     */
    override fun afterMediaPicker(
        requestCode: Int,
        data: Bundle,
        selectedItems: ArrayList<FileBean>,
    ) {
        mCover = selectedItems[0].path
        requireView().findViewById<SketchImageView>(R.id.mIvCover).displayImage(mCover)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_save -> {
                // An empty path shows a toast and keeps the page open instead of saving.
                if (mCover.isNullOrEmpty()) {
                    ToastUtils.show("请选择封面")
                } else {
                    // Uses the same "extra_url" key that the page read its input from.
                    setFragmentResult(Activity.RESULT_OK, toBundle("extra_url" to mCover))
                    pop()
                }
            }
        }
        // The superclass result is returned for every item, including save.
        return super.onMenuItemClick(item)
    }

    override fun initRootContainer() = R.layout.cs_fragment_cover_select

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator = CustomHorizontalAnimator()

    override fun supportStatusBarDarkFont() = true
}
