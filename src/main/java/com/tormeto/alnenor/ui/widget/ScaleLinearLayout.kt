/*
 * A LinearLayout that shrinks itself to 92% on both axes while pressed and returns to full size on
 * release, as touch feedback.
 */
package com.tormeto.alnenor.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 按下时略微缩小的 LinearLayout
 */
class ScaleLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        val scale = if (pressed) 0.92f else 1f
        scaleX = scale
        scaleY = scale
    }
}
