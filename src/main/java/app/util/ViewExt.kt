package app.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 隐藏 View，gone 为 false 时设为 INVISIBLE
 */
fun View.gone(gone: Boolean = true) = hide(gone)

/**
 * show 为 true 时显示，否则设为 GONE
 */
fun View.visible(show: Boolean = true) = setGone(show)

/**
 * visible 为 true 时显示，否则设为 GONE；不传参数时隐藏（设为 GONE）
 */
fun View.setVisible(visible: Boolean = false) = setGone(visible)

/**
 * 点击监听，同 [click]
 */
fun <T : View> T.onClick(block: (T) -> Unit) = click(block)

/**
 * 点击监听，同 [click]
 */
fun <T : View> T.setOnClick(block: (T) -> Unit) = click(block)

/**
 * 点击监听，同 [click]
 */
fun <T : View> T.setClickListener(block: (T) -> Unit) = click(block)

/**
 * 点击监听，同 [click]
 */
fun <T : View> T.clicks(block: (T) -> Unit) = click(block)

/**
 * 防多次重复点击，间隔 600 毫秒，同 [clickWithTrigger]
 */
fun <T : View> T.clickNoRepeat(time: Long = 600, block: (T) -> Unit) = clickWithTrigger(time, block)

/**
 * 防多次重复点击，间隔 600 毫秒，同 [clickWithTrigger]
 */
fun <T : View> T.singleClick(time: Long = 600, block: (T) -> Unit) = clickWithTrigger(time, block)

/**
 * 防多次重复点击，间隔 600 毫秒，同 [clickWithTrigger]
 */
fun <T : View> T.setOnSingleClickListener(time: Long = 600, block: (T) -> Unit) = clickWithTrigger(time, block)

/**
 * 设置 padding，未给出的边保留原值
 */
fun View.updatePadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) {
    setPadding(left, top, right, bottom)
}

/**
 * 设置文本，range 内的字符变色并按 proportion 缩放（range.last 不包含）
 */
fun TextView.colorSizeSpan(text: String, range: IntRange, @ColorInt color: Int, proportion: Float) {
    val spannable = SpannableString(text)
    spannable.setSpan(ForegroundColorSpan(color), range.first, range.last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannable.setSpan(RelativeSizeSpan(proportion), range.first, range.last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = spannable
}

/**
 * 设置文本，range 内的字符按 proportion 缩放（range.last 不包含）
 */
fun TextView.sizeSpan(text: String, range: IntRange, proportion: Float) {
    val spannable = SpannableString(text)
    spannable.setSpan(RelativeSizeSpan(proportion), range.first, range.last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = spannable
}

/**
 * 添加滚动监听，回调 onScrolled(recyclerView, dx, dy)
 */
fun RecyclerView.addScrollListener(onScrolled: (RecyclerView, Int, Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            onScrolled(recyclerView, dx, dy)
        }
    })
}

/**
 * 添加滚动监听，同 [addScrollListener]
 */
fun RecyclerView.setScrollListener(onScrolled: (RecyclerView, Int, Int) -> Unit) = addScrollListener(onScrolled)

/**
 * 设置滚动监听，回调 (scrollView, scrollX, scrollY, oldScrollX, oldScrollY)
 */
fun NestedScrollView.setScrollListener(onScrollChange: (NestedScrollView, Int, Int, Int, Int) -> Unit) {
    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
        onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
    })
}

/**
 * 添加 BottomSheet 的滑动与状态回调
 */
fun <V : View> BottomSheetBehavior<V>.setBottomSheetCallbacks(
    onSlide: (View, Float) -> Unit,
    onStateChanged: (View, Int) -> Unit
) {
    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            onSlide(bottomSheet, slideOffset)
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            onStateChanged(bottomSheet, newState)
        }
    })
}
