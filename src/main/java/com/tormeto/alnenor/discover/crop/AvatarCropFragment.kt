/*
 * Shows the image whose path arrives in the fragment arguments inside a crop layout and hands the
 * cropped output back to the caller. initView starts the loading animation, pads the root for the
 * status bar, caps the crop height through MaxCropHeightListener and gives the path to the crop
 * layout. After the enter animation, Sketch loads the bitmap and reports back through the
 * LoadListener callbacks. Confirm writes the crop, packs it with getParams and pops with
 * RESULT_OK.
 */
package com.tormeto.alnenor.discover.crop

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.lib.animator.CustomAlphaAnimator
import com.tormeto.alnenor.model.picker.CropResult
import com.tormeto.alnenor.ui.base.SupportFragment

import app.discover.R
import app.util.getStatusBarHeight
import app.util.hide
import app.util.setClickListener
import app.util.show
import app.util.toBundle

import java.io.File

import kotlinx.android.synthetic.main.discover_fragment_avatar_crop.*

import me.panpf.sketch.Sketch
import me.panpf.sketch.request.CancelCause
import me.panpf.sketch.request.ErrorCause
import me.panpf.sketch.request.LoadListener
import me.panpf.sketch.request.LoadResult

@Route(path = "/avatar/AvatarCropFragment")
open class AvatarCropFragment : SupportFragment(), LoadListener {

    /**
     * Falls back to an empty string when the arguments or the key are missing, and confirm then
     * does nothing.
     */
    private val mImagePath: String by lazy { arguments?.getString("extra_crop_image_path", "") ?: "" }
    private var mLoadingAnim: AnimationDrawable? = null
    override fun initRootContainer(): Int = R.layout.discover_fragment_avatar_crop

    override fun initListener() {
        mLlCancel.setClickListener {
            pop()
        }
        mLlConfirm.setClickListener {
            if (mImagePath.isNullOrEmpty()) return@setClickListener
            // The output name is the current time in milliseconds, a dash and the source file
            // name, e.g. 1234-photo.jpg for /sdcard/photo.jpg. A null result leaves the fragment
            // open.
            val croppedPath = mCropLayout.getOutput(System.currentTimeMillis().toString() + "-" + File(mImagePath).name)
            croppedPath?.run {
                setFragmentResult(Activity.RESULT_OK, toBundle(*getParams(croppedPath)))
                pop()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        val loading = mIvLoading
        loading.drawable.also {
            if (it is AnimationDrawable) {
                mLoadingAnim = it
                it.start()
            }
        }
        rootView.setPadding(0, mContext.getStatusBarHeight(), 0, 0)
        mCropLayout.viewTreeObserver.addOnGlobalLayoutListener(MaxCropHeightListener(mCropLayout, this@AvatarCropFragment))
        mCropLayout.setSource(mImagePath)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Loading waits for the enter animation to end; progress, success, cancel and error all
        // come back to this fragment's callbacks.
        Sketch.with(mContext).load(mImagePath, this@AvatarCropFragment).commit()
    }

    override fun onStarted() {
        mIvLoading.show()
        mLoadingAnim?.start()
    }

    override fun onCompleted(result: LoadResult) {
        mIvLoading.hide()
        mLoadingAnim?.stop()
        result.bitmap?.let {
            mCropLayout.setImageBitmap(it)
            // Posted, so the square ratio is applied in a later UI-thread message, after
            // setImageBitmap has returned.
            mCropLayout.post {
                mCropLayout.setAspectRatio(1.0f, 1.0f)
            }
        }
    }

    /**
     * Cancel and error only stop the indicator; the crop layout keeps whatever it already showed.
     */
    override fun onCanceled(cause: CancelCause) {
        mIvLoading.hide()
        mLoadingAnim?.stop()
    }

    override fun onError(cause: ErrorCause) {
        mIvLoading.hide()
        mLoadingAnim?.stop()
    }

    /**
     * Open so subclasses can return other extras. The default puts the cropped path under the same
     * key the input path arrived with.
     */
    open fun getParams(cropResult: CropResult): Array<Pair<String, Any?>> = arrayOf(
        "extra_crop_image_path" to cropResult.croppedPath
    )

    override fun onCreateFragmentAnimator(): CustomAlphaAnimator {
        return CustomAlphaAnimator()
    }
}
