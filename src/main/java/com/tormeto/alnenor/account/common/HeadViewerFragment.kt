/*
 * Avatar viewer that reads a head image URL and a change-allowed flag from its arguments and shows
 * the image as a square as wide as the screen. When changing is allowed, tapping the change button
 * opens a one-image picker (request 19). afterMediaPicker then opens the crop screen (request 20),
 * and onFragmentResult returns the cropped path to the caller under "extra_head" and closes the
 * viewer. Tapping anywhere on the root view closes it too.
 */
package com.tormeto.alnenor.account.common

import android.os.Bundle
import android.view.View
import app.account.R
import app.util.getScreenWidth
import app.util.onClick
import app.util.setSize
import app.util.setVisible
import app.util.toBundle
import app.picker.MediaPicker
import app.router.RouterHelper
import app.reminder.ImageLoader
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.lib.animator.CustomAlphaAnimator
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.ui.base.SupportFragment
import kotlinx.android.synthetic.main.account_fragment_head_viewer.view.*
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator
import java.io.File

/**
 * 头像查看页
 */
@Route(path = "/account/head/HeadViewerFragment")
class HeadViewerFragment : SupportFragment() {

    /**
     * Falls back to an empty string when there are no arguments or no URL.
     */
    private val mHeadUrl: String by lazy { arguments?.getString("extra_head") ?: "" }

    /**
     * When false, the change button is hidden and its clicks are ignored.
     */
    private val mCanChangeHead: Boolean by lazy { arguments?.getBoolean("extra_can_change_user_head") ?: false }

    override fun afterMediaPicker(requestCode: Int, data: Bundle, selectedItems: ArrayList<FileBean>) {
        // The picker is capped at one item, so only index 0 is read.
        val originFileBean = selectedItems[0]
        val originFile = File(originFileBean.path)
        if (originFile.exists()) {
            post {
                val fragment = RouterHelper.getFragmentWithParams("/avatar/AvatarCropFragment", "extra_crop_image_path" to originFile.path)
                // Request code 20 is the one that onFragmentResult checks for.
                startBrotherFragmentForResult(fragment as ISupportFragment, 20)
            }
        } else ToastUtils.show(R.string.file_not_exists)
    }

    override fun initListener() {
        view!!.mTvChangeHead.onClick click@{
            // Also guards against clicks on a hidden button.
            if (!mCanChangeHead) return@click
            MediaPicker.from(this).choose(1).showCamera(false).maxCount(1)
                .hint(mContext.getString(R.string.image_max_selectable_hint, 1))
                .startForResult(19)
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Any tap on the background closes the viewer.
        rootView.onClick {
            pop()
        }
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CustomAlphaAnimator()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // A cancelled crop or a result without data leaves the viewer open.
        if (requestCode == 20 && resultCode == ISupportFragment.RESULT_OK) {
            data?.let {
                // The caller gets the cropped local file path, not a URL, under the same
                // "extra_head" key used for input.
                setFragmentResult(ISupportFragment.RESULT_OK, toBundle("extra_head" to data.getString("extra_crop_image_path")))
                pop()
            }
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        view!!.mTvChangeHead.setVisible(mCanChangeHead)

        val width = getScreenWidth(mContext)
        // Width is used for both sides, giving a square image.
        view!!.mIvHead.setSize(width, width)
        ImageLoader.load(view!!.mIvHead, mHeadUrl)
    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_head_viewer
    }

}
