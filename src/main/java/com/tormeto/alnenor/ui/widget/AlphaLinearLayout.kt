/*
 * Gives the same press feedback as the frame variant, but at 50% opacity. Pressing sets the alpha,
 * and releasing restores it to fully opaque.
 */
package com.tormeto.alnenor.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 按下时半透明的 LinearLayout
 */
class AlphaLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.5f else 1f
    }
}
