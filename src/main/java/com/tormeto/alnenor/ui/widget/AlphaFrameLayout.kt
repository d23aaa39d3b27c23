/*
 * Drops the whole layout to 60% opacity while pressed and restores full opacity on release. This
 * gives press feedback to everything inside it.
 */
package com.tormeto.alnenor.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 按下时变半透明的 FrameLayout
 */
class AlphaFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.6f else 1f
    }
}
