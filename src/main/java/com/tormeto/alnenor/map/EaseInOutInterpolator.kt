/*
 * Maps animation progress to a curve that rises from 0 to 0.5 at the midpoint and falls back to 0
 * at 1, so the animated value returns to where it began.
 */
package com.tormeto.alnenor.map

import android.view.animation.Interpolator

/**
 * 功能:自定义插值器
 */
object EaseInOutInterpolator : Interpolator {

    override fun getInterpolation(input: Float): Float {
        return if (input <= 0.5) (0.5 - 2 * (0.5 - input) * (0.5 - input)).toFloat() else (0.5 - Math.sqrt(
            ((input - 0.5f) * (1.5f - input)).toDouble()
        )).toFloat()
    }
}
