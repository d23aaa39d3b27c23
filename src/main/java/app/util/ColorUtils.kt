package app.util

import androidx.annotation.ColorInt
import androidx.annotation.FloatRange

/**
 * 颜色工具
 */
object ColorUtils {

    /**
     * 把 color 的透明度设为 alpha（0..1）
     */
    @ColorInt
    fun withAlpha(@ColorInt color: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float): Int =
        androidx.core.graphics.ColorUtils.setAlphaComponent(color, (alpha.coerceIn(0f, 1f) * 255 + 0.5f).toInt())

    /**
     * 按 ratio（0..1）从 from 过渡到 to 的颜色，0 为 from，1 为 to
     */
    @ColorInt
    fun blendColor(@ColorInt from: Int, @ColorInt to: Int, @FloatRange(from = 0.0, to = 1.0) ratio: Float): Int =
        androidx.core.graphics.ColorUtils.blendARGB(from, to, ratio.coerceIn(0f, 1f))
}
