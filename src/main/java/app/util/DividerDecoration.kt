/*
 * Draws a solid bar between adjacent RecyclerView items. The constructor converts the dp arguments
 * to pixels once. getItemOffsets reserves mSize pixels after every item except the last, and
 * onDraw paints a bar into that gap for each laid-out child. Both methods use isHorizontal to pick
 * the axis and isLast to skip the final item. The companion factories and the Context extension
 * only call the constructor.
 */
package app.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil

/**
 * RecyclerView 分割线：每两项之间一条 size dp 的 colorRes 色线，最后一项之后没有
 * marginStart / marginEnd（dp）为线两端留出的空白；横向列表时线为竖线，边距留在上下
 */
class DividerDecoration @JvmOverloads constructor(
    context: Context,
    size: Float,
    @ColorRes colorRes: Int,
    marginStart: Float = 0f,
    marginEnd: Float = 0f
) : RecyclerView.ItemDecoration() {

    /**
     * The thickness rounds up to at least 1 px, while the margins round to the nearest pixel and
     * may become 0.
     */
    private val mSize = dp2px(context, size, true)
    private val mMarginStart = dp2px(context, marginStart, false)
    private val mMarginEnd = dp2px(context, marginEnd, false)
    private val mPaint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, colorRes)
    }

    /**
     * The offset goes on the right or bottom edge, so each gap sits after its item and the bar
     * drawn in onDraw fills it.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0)
        } else if (isHorizontal(parent)) {
            outRect.set(0, 0, mSize, 0)
        } else {
            outRect.set(0, 0, 0, mSize)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A fully transparent line only keeps the spacing, so nothing is drawn.
        if (mPaint.alpha == 0) return
        val horizontal = isHorizontal(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent, state)) continue
            // Children of a RecyclerView carry RecyclerView.LayoutParams, and their margins push
            // the bar outward from the item's edge.
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (horizontal) {
                // Adding translationX keeps the bar attached to an item while it is animated or
                // swiped.
                val left = child.right + params.rightMargin + child.translationX.toInt()
                // In a horizontal list the two margins trim the top and bottom of the vertical
                // bar.
                val top = parent.paddingTop + mMarginStart
                val bottom = parent.height - parent.paddingBottom - mMarginEnd
                c.drawRect(left.toFloat(), top.toFloat(), (left + mSize).toFloat(), bottom.toFloat(), mPaint)
            } else {
                val top = child.bottom + params.bottomMargin + child.translationY.toInt()
                val left = parent.paddingLeft + mMarginStart
                val right = parent.width - parent.paddingRight - mMarginEnd
                c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + mSize).toFloat(), mPaint)
            }
        }
    }

    private fun isHorizontal(parent: RecyclerView): Boolean {
        val manager = parent.layoutManager
        // Only a LinearLayoutManager, or a subclass of it, set to horizontal counts. Any other
        // manager, or none, is drawn as vertical.
        return manager is LinearLayoutManager && manager.orientation == RecyclerView.HORIZONTAL
    }

    private fun isLast(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // With 5 items, position 4 is last. NO_POSITION, as for a view being removed, is also
        // treated as last, so it gets no gap and no bar.
        return position == RecyclerView.NO_POSITION || position >= state.itemCount - 1
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun create(
            context: Context,
            size: Float,
            @ColorRes colorRes: Int,
            marginStart: Float = 0f,
            marginEnd: Float = 0f
        ) = DividerDecoration(context, size, colorRes, marginStart, marginEnd)

        @JvmStatic
        @JvmOverloads
        fun createDivider(
            context: Context,
            size: Float,
            @ColorRes colorRes: Int,
            marginStart: Float = 0f,
            marginEnd: Float = 0f
        ) = DividerDecoration(context, size, colorRes, marginStart, marginEnd)

        /**
         * A positive size never rounds down to 0 px, so a 0.5 dp line stays visible.
         */
        private fun dp2px(context: Context, dp: Float, atLeastOne: Boolean): Int {
            if (dp <= 0f) return 0
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
            // Example at density 2.75: 0.5 dp is 1.375 px, so the size becomes ceil to 2 px and a
            // margin becomes 1 px.
            return if (atLeastOne) maxOf(1, ceil(px.toDouble()).toInt()) else (px + 0.5f).toInt()
        }
    }
}

/**
 * 创建 [DividerDecoration]
 */
fun Context.dividerDecoration(
    size: Float,
    @ColorRes colorRes: Int,
    marginStart: Float = 0f,
    marginEnd: Float = 0f
) = DividerDecoration(this, size, colorRes, marginStart, marginEnd)
