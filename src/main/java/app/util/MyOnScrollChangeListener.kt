package app.util

import androidx.core.widget.NestedScrollView

/**
 * NestedScrollView 滚动进度监听：进度 = scrollY / distance，限制在 0..1，
 * 如 distance 为 200、scrollY 为 50 时进度为 0.25
 */
class MyOnScrollChangeListener(private val distance: Int) : NestedScrollView.OnScrollChangeListener {

    private var onScrollProgress: ((progress: Float) -> Unit)? = null

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // A distance of 0 or less counts as already scrolled past.
        val progress = if (distance <= 0) 1f else (scrollY.toFloat() / distance).coerceIn(0f, 1f)
        onScrollProgress?.invoke(progress)
    }

    fun setOnScrollProgressListener(block: (progress: Float) -> Unit) {
        onScrollProgress = block
    }
}
