/*
 * Draws one dot per ViewPager page, centered horizontally, and moves the highlight on page
 * changes. setViewPager moves the listener to the new pager and reads its page count and current
 * page. onMeasure sizes the view to the row of dots, onDraw paints it, and onPageSelected only
 * repaints because the size does not change.
 */
package com.tormeto.alnenor.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.alnenor.R

/**
 * ViewPager 的圆点指示器：每页一个点，当前页的点为主题绿
 */
class PagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), ViewPager.OnPageChangeListener {

    /**
     * Held so that its listener can be removed when another pager is attached.
     */
    private var mViewPager: ViewPager? = null
    private var mCount = 0
    private var mCurrent = 0

    private val mRadius = dp(3f)
    private val mGap = dp(8f)
    private val mSelectedColor = ContextCompat.getColor(context, R.color.cmn_ui_primary_green)
    private val mNormalColor = ContextCompat.getColor(context, R.color.colorGrayccc_9)
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setViewPager(viewPager: ViewPager) {
        mViewPager?.removeOnPageChangeListener(this)
        mViewPager = viewPager
        viewPager.addOnPageChangeListener(this)
        // The page count is read once here, so the adapter must be set before this call.
        mCount = viewPager.adapter?.count ?: 0
        mCurrent = viewPager.currentItem
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, 4 pages with a 3dp radius and an 8dp gap give 4*6 + 3*8 = 48dp of width and
        // 6dp of height, plus padding. resolveSize then fits this to the parent's spec.
        val width = if (mCount > 0) (mCount * 2 * mRadius + (mCount - 1) * mGap).toInt() else 0
        val height = (2 * mRadius).toInt()
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mCount <= 0) return
        val totalWidth = mCount * 2 * mRadius + (mCount - 1) * mGap
        // Starts at the first dot's center, offset so the whole row is centered in the view's full
        // width.
        var cx = (width - totalWidth) / 2f + mRadius
        val cy = height / 2f
        for (i in 0 until mCount) {
            mPaint.color = if (i == mCurrent) mSelectedColor else mNormalColor
            canvas.drawCircle(cx, cy, mRadius, mPaint)
            // Each step moves one diameter plus one gap to the next dot's center.
            cx += 2 * mRadius + mGap
        }
    }

    /**
     * Scroll progress does not move the highlight; it changes only in onPageSelected.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        mCurrent = position
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
