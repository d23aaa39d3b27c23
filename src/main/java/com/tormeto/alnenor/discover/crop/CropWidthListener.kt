/*
 * Hands the width of an AlphaLinearLayout to the crop options adapter once it has been laid out
 * with a nonzero size, removing itself first so the width is sent only once.
 */
package com.tormeto.alnenor.discover.crop

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import com.tormeto.alnenor.ui.widget.AlphaLinearLayout

class CropWidthListener : ViewTreeObserver.OnGlobalLayoutListener {

    private val view: View
    private val adapter: CropOptionsAdapter

    constructor(mView: View, adapter: CropOptionsAdapter) {
        this.view = mView
        this.adapter = adapter
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onGlobalLayout() {
        if (view.measuredWidth <= 0 || view.measuredHeight <= 0) return

        // Below API 16 (JELLY_BEAN), only the older, deprecated removal method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            view.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
        adapter.setWidth((view as AlphaLinearLayout).width)
    }
}
