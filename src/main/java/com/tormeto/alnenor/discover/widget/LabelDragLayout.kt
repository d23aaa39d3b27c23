/*
 * A FrameLayout that lets the user place and drag LabelView children over a content child, and
 * stores each label's place as fractions of that content area. mLabelViewAndPositionCache maps
 * each label view to its LabelInfo; onLayout turns those fractions back into pixel bounds, and the
 * drag callback turns a finished drag back into fractions. onInterceptTouchEvent takes over a
 * gesture once a move past touch slop starts on a label, and onTouchEvent then feeds every event
 * to ViewDragHelper. A release outside the content area slides the label back, and computeScroll
 * drives that animation frame by frame.
 */
package com.tormeto.alnenor.discover.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.collection.ArrayMap
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import app.util.setVisible
import app.discover.R
import kotlin.math.abs
import app.discover.crop.LabelView

class LabelDragLayout @JvmOverloads constructor(
        context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attr, defStyle) {
    /**
     * Every position calculation reads this child's bounds, so it must be a laid-out child with
     * the id R.id.mContentLayout before labels are laid out or added.
     */
    private val mContentLayout by lazy { findViewById<View>(R.id.mContentLayout) }
    private val mDragHelper by lazy { ViewDragHelper.create(this, 1.0f, DragHelperCallback()) }
    /**
     * A null value means the label has no position yet; onLayout creates a default one and stores
     * it on the next layout pass.
     */
    private val mLabelViewAndPositionCache by lazy { ArrayMap<LabelView, LabelInfo?>() }

    private var mInitialMotionX = 0f
    private var mInitialMotionY = 0f
    private var mSingleTapX = 0f
    private var mSingleTapY = 0f

    private var mOnInvalidLabelAdded: (() -> Unit)? = null
    private var mOnLabelClick: ((LabelView, String?) -> Unit)? = null
    private var mOnContentClick: (() -> Unit)? = null

    private var mCanDrag = true

    override fun computeScroll() {
        super.computeScroll()
        // continueSettling advances a smoothSlideViewTo animation and returns true while the view
        // is still moving, so another frame is posted until it stops.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    fun getLabelViewSize(): Int = mLabelViewAndPositionCache.keys.size

    /**
     * Writes each label view's current text into its cached LabelInfo, so the returned objects are
     * the live cache entries. Labels with null info or empty text are left out.
     */
    fun getLabels(): List<LabelInfo> = mutableListOf<LabelInfo>().apply {
        for (e in mLabelViewAndPositionCache) {
            val labelView = e.key
            val labelInfo = e.value ?: continue
            val label = labelView.getLabel().orEmpty()
            if (label.isNotEmpty()) {
                labelInfo.title = label
                add(labelInfo)
            }
        }
    }


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return super.onInterceptTouchEvent(ev)
        if (!mCanDrag) return super.onInterceptTouchEvent(ev)

        val action = ev.actionMasked
        // UP or CANCEL ends the gesture; cancel resets the helper so the next DOWN starts a fresh
        // drag.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mDragHelper.cancel()
            return false
        }
        val x = ev.x
        val y = ev.y
        var interceptTap = false

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                mInitialMotionX = x
                mInitialMotionY = y
            }
            MotionEvent.ACTION_MOVE -> {
                // The hit test uses the DOWN coordinates, not the current ones, because the finger
                // may already have moved off the label.
                var isHitTopicItem = false
                //判断按下的位置是否在某个LabelView上
                for (view in mLabelViewAndPositionCache.keys) {
                    isHitTopicItem = mDragHelper.isViewUnder(
                            view, mInitialMotionX.toInt(), mInitialMotionY.toInt()
                    )
                    if (isHitTopicItem) {
                        break
                    }
                }
                val dx = abs(x - mInitialMotionX)
                val dy = abs(y - mInitialMotionY)

                //若移动像素的距离大于最小判定距离，且按下位置在LabelView上时，拦截事件并禁止父布局拦截
                if (dx * dx + dy * dy > mDragHelper.touchSlop * mDragHelper.touchSlop && isHitTopicItem) {
                    interceptTap = true
                    // Stops ancestors from taking the gesture while a label is being dragged.
                    requestDisallowInterceptTouchEvent(true)
                }
            }
        }

        return mDragHelper.shouldInterceptTouchEvent(ev) || interceptTap
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        for (item in mLabelViewAndPositionCache) {
            val childView = item.key
            val childViewMeasuredWidth = childView.measuredWidth
            val childViewMeasuredHeight = childView.measuredHeight
            // The default centres the label horizontally in this layout and vertically at the
            // middle. For example, with a layout width of 1000, a child width of 200 and the
            // content area starting at x 0, the left edge is 400 and percentX is 0.4.
            val position = item.value ?: LabelInfo.create(
                    percentX = calPercentX(
                            width / 2 - childViewMeasuredWidth / 2, 0, true
                    ), percentY = 0.5f
            ).apply {
                mLabelViewAndPositionCache[childView] = this
            }
            // With DIRECTION_LEFT, percentX marks the label's left edge; otherwise it marks the
            // right edge, so the width is subtracted. For example, percentX 0.8, content left 0,
            // content width 1000 and child width 200 give a left of 600.
            var childLeft = when (position.direction) {
                LabelInfo.DIRECTION_LEFT -> (position.percentX * mContentLayout.width + mContentLayout.left).toInt()
                else -> (position.percentX * mContentLayout.width - childViewMeasuredWidth + mContentLayout.left).toInt()
            }
            // percentY marks the label's vertical centre. Only the horizontal position is clamped
            // below.
            var childTop = (position.percentY * mContentLayout.height - childViewMeasuredHeight / 2 + mContentLayout.top).toInt()
            // These clamps keep the label inside the content area horizontally. If the child is
            // wider than the content area, the second clamp is applied last and decides the
            // position.
            if (childLeft < mContentLayout.left) {
                childLeft = mContentLayout.left
            }
            if ((childLeft + childViewMeasuredWidth) > mContentLayout.right) {
                childLeft = mContentLayout.right - childViewMeasuredWidth
            }
            childView.layout(childLeft, childTop, childLeft + childViewMeasuredWidth, childTop + childViewMeasuredHeight)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return super.onTouchEvent(ev)
        if (!mCanDrag) return super.onTouchEvent(ev)

        val x = ev.x
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mSingleTapX = x
                mSingleTapY = y
            }
            MotionEvent.ACTION_UP -> {
                val dx = abs(x - mSingleTapX)
                val dy = abs(y - mSingleTapY)
                // An UP within touch slop of the DOWN counts as a tap on the layout and fires the
                // mOnInvalidLabelAdded callback.
                if (dx * dx + dy * dy <= mDragHelper.touchSlop * mDragHelper.touchSlop) {
                    mOnInvalidLabelAdded?.invoke()
                }
            }
        }

        mDragHelper.processTouchEvent(ev)
        // Returning true keeps the rest of the gesture coming here so the drag helper sees every
        // event.
        return true
    }


    fun setCanDrag(canDrag: Boolean) {
        this.mCanDrag = canDrag
    }

    fun removeLabels() {
        mLabelViewAndPositionCache.clear()
        //先复制子View列表，避免边遍历边移除
        for (childView in (0 until childCount).map { getChildAt(it) }) {
            if (childView is LabelView)
                removeView(childView)
        }
    }

    /**
     * Only hides the labels; the views and their cache entries stay, and this method never shows
     * them again.
     */
    fun toggleLabels() {
        for (labelView in mLabelViewAndPositionCache.keys) {
            labelView.setVisible(false)
        }
    }


    /**
     * Returns this so that several callback setters can be chained.
     */
    fun onContentClick(l: () -> Unit): LabelDragLayout {
        mOnContentClick = l
        return this
    }

    /**
     * 点击LabelLayout空余点击事件
     */
    fun onInvalidLabelAdded(l: () -> Unit): LabelDragLayout {
        this.mOnInvalidLabelAdded = l
        return this
    }

    /**
     * Label点击事件
     */
    fun onLabelClick(l: (LabelView, String?) -> Unit): LabelDragLayout {
        this.mOnLabelClick = l
        return this
    }

    fun addLabel(hint: String, labelInfo: LabelInfo? = null, callLabelClick: Boolean = false) {
        val context = getContext()
        val labelView = LabelView(context)
        // A label that needs more width than the content area is not added; mOnContentClick is
        // invoked instead.
        if (labelView.validLabelWidth > this.mContentLayout.width) {
            // label 的有效宽度超过内容区的宽度
            mOnContentClick?.invoke()
            return
        }
        labelView.autoToggleOnLongClick()
        // When the label's point switches sides, percentX is recomputed from the current bounds so
        // that the anchored edge matches the new direction. Nothing happens if the cached info is
        // still null.
        labelView.onPointPositionChange { targetLayout, isLeft ->
            mLabelViewAndPositionCache[targetLayout]?.apply {
                direction = if (isLeft) LabelInfo.DIRECTION_LEFT else LabelInfo.DIRECTION_RIGHT
                percentX = calPercentX(targetLayout.left, targetLayout.right, isLeft)
            }
        }
        // The elvis binds tighter than ==, so a null labelInfo counts as DIRECTION_LEFT.
        labelView.setPointLeft(labelInfo?.direction ?: LabelInfo.DIRECTION_LEFT == LabelInfo.DIRECTION_LEFT)
        labelView.setLabel(labelInfo?.title, hint)
        labelView.onLabelClick { labelView: LabelView, label: String? ->
            mOnLabelClick?.invoke(
                    labelView,
                    label
            )
        }
        labelView.onDeleteButtonClick {
            removeLabel(it)
        }

        // labelInfo may be null here; onLayout assigns the centred default on the next layout
        // pass.
        this.mLabelViewAndPositionCache[labelView] = labelInfo
        this.addView(labelView)
        // Lets the caller open the label's click handling immediately, with a null label text.
        if (callLabelClick){
            mOnLabelClick?.invoke(labelView,null)
        }
    }

    fun addLabels(hint: String, labels: List<LabelInfo>) {
        // Replaces all existing labels; each new one still goes through the width check in
        // addLabel.
        removeLabels()
        if (labels.isEmpty()) return
        for (labelInfo in labels) {
            addLabel(hint, labelInfo)
        }
    }

    fun addLabels(labels: List<LabelInfo>?) {
        // Display variant: labels are built with edit mode off and without the width check, click
        // handlers or delete handlers, but they can still be dragged unless setCanDrag(false) was
        // called.
        removeLabels()
        if (labels.isNullOrEmpty()){
            return
        }
        for (labelInfo in labels){
            addLabel(labelInfo)
        }
    }

    private fun addLabel(labelInfo: LabelInfo) {
        val context = getContext()
        val labelView = LabelView(context)
        labelView.updateEditMode(false)
        labelView.setPointLeft(labelInfo.direction == LabelInfo.DIRECTION_LEFT)
        labelView.setLabel(labelInfo.title)
        this.mLabelViewAndPositionCache[labelView] = labelInfo
        this.addView(labelView)
    }

    private fun removeLabel(labelView: LabelView) {
        // Both the cache entry and the child are removed, so getLabels and onLayout no longer see
        // this label.
        mLabelViewAndPositionCache.remove(labelView)
        removeView(labelView)
    }

    /**
     * For a left-anchored label this returns the left edge's fraction of the content width, and
     * right is ignored. Otherwise it returns the right edge's fraction. For example, with content
     * left 100, right 900 and width 800, a right edge at 700 gives 1 - 200/800 = 0.75.
     */
    private fun calPercentX(left: Int, right: Int, isLeft: Boolean): Float {
        return if (isLeft) {
            1f * (left - mContentLayout.left) / mContentLayout.width
        } else {
            1f - 1f * (mContentLayout.right - right) / mContentLayout.width
        }
    }

    /**
     * Returns the fraction of the content height at the label's vertical centre, which is the
     * inverse of the childTop formula in onLayout.
     */
    private fun calPercentY(top: Int, viewHeight: Int): Float {
        return 1f * (top + viewHeight / 2 - mContentLayout.top) / mContentLayout.height
    }

    inner class DragHelperCallback : ViewDragHelper.Callback() {

        /**
         * Holds the left/top of each label at capture time and is read only when a release lands
         * out of bounds.
         */
        private val mDragBeginCache by lazy { ArrayMap<View, Pair<Int, Int>>() }

        override fun getViewHorizontalDragRange(child: View): Int {
            // A non-zero range lets ViewDragHelper treat the label as draggable once the touch
            // slop is passed.
            return if (child is LabelView) this@LabelDragLayout.measuredWidth else super.getViewHorizontalDragRange(
                    child
            )
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return if (child is LabelView) this@LabelDragLayout.measuredHeight else super.getViewVerticalDragRange(
                    child
            )
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            if (releasedChild is LabelView) {
                judgePositionOnViewReleased(releasedChild)
            }
        }

        private fun judgePositionOnViewReleased(labelView: LabelView) {
            val y = labelView.top
            val x = labelView.left
            // The whole label must lie inside the content area's bounds; otherwise it is slid back
            // to where the drag began.
            if (x < mContentLayout.left || (x + labelView.width) > mContentLayout.right || y < mContentLayout.top || (y + labelView.height) > mContentLayout.bottom) {
                //不符合所要求的范围（mContentLayout），还原被移动前的位置
                mDragBeginCache.remove(labelView)?.let {
                    if (mDragHelper.smoothSlideViewTo(labelView, it.first, it.second)) {
                        // The invalidate triggers computeScroll, which keeps the slide running.
                        ViewCompat.postInvalidateOnAnimation(this@LabelDragLayout)
                    }
                }
                return
            }
            //记录合理位置
            val resultPosition: Float
            // A label with null info is not updated; its start entry stays in the cache and is
            // overwritten on its next capture.
            val labelInfo = mLabelViewAndPositionCache[labelView] ?: return
            val isLeft = labelInfo.direction == LabelInfo.DIRECTION_LEFT
            resultPosition = when {
                isLeft -> {
                    calPercentX(x, 0, true)
                }
                else -> {// right
                    calPercentX(x, x + labelView.width, false)
                }
            }
            val percentY = calPercentY(y, labelView.height)
            labelInfo.percentX = resultPosition
            labelInfo.percentY = percentY
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // No clamping happens while dragging; the bounds are checked only on release.
            return left
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return top
        }

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return if (child is LabelView) {
                // Capturing any LabelView records its current position as the drag start.
                mDragBeginCache[child] = (child.left to child.top)
                true
            } else {
                return false
            }
        }

    }

    /**
     * The private constructor means instances can only be made through create.
     */
    class LabelInfo private constructor() {

        var title = ""
        var percentX = 0f
        var percentY = 0f
        var direction = DIRECTION_LEFT

        override fun toString(): String {
            return "title = $title percentX = $percentX percentY = $percentY direction = $direction"
        }

        companion object {
            const val DIRECTION_LEFT = 0
            const val DIRECTION_RIGHT = 1

            fun create(
                    title: String = "",
                    percentX: Float = 0f,
                    percentY: Float = 0f,
                    direction: Int = DIRECTION_LEFT
            ): LabelInfo {
                return LabelInfo().apply {
                    this.title = title
                    this.percentX = percentX
                    this.percentY = percentY
                    this.direction = direction
                }
            }
        }
    }
}
