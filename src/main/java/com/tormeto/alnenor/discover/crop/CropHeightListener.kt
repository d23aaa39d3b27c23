/*
 * Once the crop layout has a real size, caps its crop height at the layout height minus the
 * fragment's background view height, then stops listening so this runs only once.
 */
package com.tormeto.alnenor.discover.crop

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import com.tormeto.alnenor.discover.widget.ImageCropLayout
import kotlinx.android.synthetic.main.discover_fragment_image_crop.*

class CropHeightListener : ViewTreeObserver.OnGlobalLayoutListener {

    private val view: View
    private val fragment: ImageCropFragment

    constructor(mView: View, fragment: ImageCropFragment) {
        this.view = mView
        this.fragment = fragment
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onGlobalLayout() {
        // Zero-sized passes return early but keep the listener registered, so a later pass
        // retries.
        if (view.measuredWidth <= 0 || view.measuredHeight <= 0) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            view.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }

        (view as ImageCropLayout).setMaxCropHeight(view.height - fragment.mBackgroundView.height)
    }

}
