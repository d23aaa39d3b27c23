/*
 * Holds the crop layout and the fragment whose background view it is measured against, and is
 * registered in AvatarCropFragment.initView.
 */
package com.tormeto.alnenor.discover.crop

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver

import com.tormeto.alnenor.discover.widget.ImageCropLayout

import kotlinx.android.synthetic.main.discover_fragment_avatar_crop.*

/**
 * Once the crop layout is measured, limits its crop height to the space not taken by the background view.
 */
class MaxCropHeightListener(private val view: View, private val fragment: AvatarCropFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {

    @SuppressLint("ObsoleteSdkInt")
    override fun onGlobalLayout() {
        // Global layout can fire before the view has a size, so it waits for a non-zero size, then
        // unregisters itself so the cap is set once.
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            } else {
                view.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
            val height = view.height
            with(view as ImageCropLayout) {
                val mFragment = fragment.mBackgroundView
                // The view must be an ImageCropLayout or the cast throws. E.g. a 1600 px layout
                // with a 400 px background view gets a max crop height of 1200.
                setMaxCropHeight(height - mFragment.height)
            }
        }
    }

}
