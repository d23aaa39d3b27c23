/*
 * Draws a tag label: a small dot with a halo at one end, a short line, and a pill-shaped rounded
 * rectangle holding the text, plus a cross (delete button) while in edit mode. onMeasure measures
 * the text into mTextBounds and sets deleteIconSize, and both draw paths read those values, so
 * drawing relies on a measure pass having run after the text changed. onTouchEvent records where
 * the finger lifted, and onClick hit-tests that point against mLabelRectF and mDeleteBtnRectF,
 * which are recomputed on every draw. pointLeft selects which end carries the dot; a long press
 * can flip it while editing and reports the new side.
 */
package app.discover.crop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.util.getRawSize
import app.util.getTextBounds
import me.jessyan.autosize.utils.AutoSizeUtils

class LabelView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr), View.OnClickListener {

    private val mPath by lazy { Path() }

    private val mTextPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val mPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val mBgPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val mStrokePaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val mLabelRectF by lazy { RectF() }
    private val mDeleteBtnRectF by lazy { RectF() }

    private val mTextBounds by lazy { Rect() }

    /**
     * Lazy, so circleRadius is already initialised when this is first read; with a 3dp radius the
     * line is 13.5dp long.
     */
    private val mLineWidth by lazy { circleRadius * 4.5f }
    private val mHeight by lazy { AutoSizeUtils.dp2px(context, 24f) }

    private val mTextPadding by lazy { AutoSizeUtils.dp2px(context, 8f) }
    private val mDeleteBtnPadding by lazy { mTextPadding * 1.5f }

    /**
     * Uses the same formula as onMeasure but without the cross area, and with SAMPLE_TEXT's
     * advance width in place of the real text's bounds, giving the width of a label showing the
     * sample text outside edit mode.
     */
    val validLabelWidth by lazy {
        (3 * circleRadius +
                mLineWidth +
                mTextPadding +
                mTextPaint.measureText(SAMPLE_TEXT) +
                mTextPadding).toInt()
    }

    /**
     * Position of the last ACTION_UP in view coordinates; onClick runs after the up event and
     * reads it.
     */
    private var touchX = 0f
    private var touchY = 0f

    private var label: String? = null
    private var defaultLabel: String? = null

    private var textSize = 0f

    /**
     * Stays 0 until onMeasure runs in edit mode.
     */
    private var deleteIconSize = 0f

    // 标签被点击的回调
    private var labelClickListener: ((LabelView, String?) -> Unit)? = null
    private var deleteButtonClickListener: ((LabelView) -> Unit)? = null
    /**
     * Invoked only from toggle, never from setPointLeft.
     */
    private var pointPositionChangeListener: ((LabelView, Boolean) -> Unit)? = null

    /**
     * 标签项出现的位置
     * true 显示在左边 false 显示在右边
     */
    private var pointLeft = true

    /**
     * 是否是编辑模式
     */
    private var editMode = true

    private var primaryColor = Color.WHITE
    private var bgColor = Color.parseColor("#66000000")
    /**
     * The dot is centred 2 radii from the view's edge, so its halo, of twice this radius, touches
     * that edge and the line starts at the dot's outer edge (3 radii).
     */
    private var circleRadius = AutoSizeUtils.dp2px(context, 3f).toFloat()
    private var strokeWidth = AutoSizeUtils.dp2px(context, 0.8f).toFloat()

    init {
        textSize = context.getRawSize(2, 11f)
        mTextPaint.let {
            it.textSize = textSize
            it.color = primaryColor
            // With centre alignment, the x passed to drawText is the middle of the text, so the
            // draw methods add half the text width to the text's start.
            it.textAlign = Paint.Align.CENTER
        }
        mPaint.let {
            it.color = primaryColor
            // Line, dot and cross are drawn 1.5 times thicker than the pill outline.
            it.strokeWidth = strokeWidth * 1.5f
            it.style = Paint.Style.FILL
        }
        mBgPaint.apply {
            color = bgColor
            style = Paint.Style.FILL
        }
        mStrokePaint.apply {
            color = primaryColor
            strokeWidth = this@LabelView.strokeWidth
            style = Paint.Style.STROKE
        }
        setOnClickListener(this)
    }

    /**
     * The label is trimmed first, so a blank label falls back to the hint, and then to an empty
     * string.
     */
    private fun getText(): String = when {
        !TextUtils.isEmpty(getLabel()) -> getLabel()!!
        !TextUtils.isEmpty(defaultLabel) -> defaultLabel!!
        else -> ""
    }

    // 去除前后空格
    fun getLabel() = label?.trim()

    /**
     * A point inside both rects counts as a delete click; a point outside both, such as on the
     * dot, does nothing.
     */
    override fun onClick(v: View?) {
        if (!editMode) return
        val touchPointIsDeleteButton = mDeleteBtnRectF.contains(touchX, touchY)
        if (mLabelRectF.contains(touchX, touchY) && !touchPointIsDeleteButton) {
            labelClickListener?.invoke(this, getLabel())
        } else if (touchPointIsDeleteButton) {
            deleteButtonClickListener?.invoke(this)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        if (pointLeft) drawLeft(canvas) else drawRight(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Refreshes mTextBounds, which both draw methods reuse, so any text change needs a layout
        // pass (setLabel requests one).
        mTextPaint.getTextBounds(getText(), mTextBounds)
        var width = 3 * circleRadius +
                mLineWidth +
                mTextPadding +
                mTextBounds.width() +
                mTextPadding
        // 如果是编辑模式需要将叉号的区域测量进去
        if (editMode) {
            // 设置叉号大小
            deleteIconSize = mTextBounds.height() * 0.7f
            width += deleteIconSize + mDeleteBtnPadding
        }
        // The parent's measure specs are ignored; the size is always forced to exactly this width
        // and the fixed 24dp height.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width.toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY)
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return super.onTouchEvent(event)
        with(event) {
            // Only the up position is kept because the click is delivered after the up event.
            if (action == MotionEvent.ACTION_UP) {
                touchX = x
                touchY = y
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Both values are replaced together, so omitting hint clears it; requestLayout is needed
     * because the width follows the text.
     */
    fun setLabel(label: String? = null, hint: String? = null) {
        this.label = label
        this.defaultLabel = hint
        requestLayout()
    }

    fun onLabelClick(l: ((LabelView, String?) -> Unit)): LabelView {
        labelClickListener = l
        return this
    }

    fun onDeleteButtonClick(l: (LabelView) -> Unit): LabelView {
        deleteButtonClickListener = l
        return this
    }

    /**
     * Only invalidates, because both sides measure to the same width; the position listener is not
     * called here.
     */
    fun setPointLeft(pointLeft: Boolean) {
        this.pointLeft = pointLeft
        invalidate()
    }

    fun onPointPositionChange(l: (LabelView, Boolean) -> Unit): LabelView {
        pointPositionChangeListener = l
        return this
    }

    fun updateEditMode(isEditMode: Boolean) {
        this.editMode = isEditMode
        if (!isEditMode) {
            // Re-entering edit mode restores only the click listener, so autoToggleOnLongClick
            // must be called again to bring back long-press toggling. The layout request below is
            // needed because the cross area changes the width.
            setOnClickListener(null)
            setOnLongClickListener(null)
        } else {
            setOnClickListener(this)
        }
        requestLayout()
    }

    fun isPointLeft() = pointLeft

    private fun drawRight(canvas: Canvas) {
        val h = measuredHeight.toFloat()
        val w = measuredWidth.toFloat()
        val halfH = h * 0.5f
        // Mirror of drawLeft: the dot sits at the right edge and the pill ends 3 radii plus the
        // line width before it.
        val labelRight = w - 3 * circleRadius - mLineWidth
        canvas.drawCircle(w - 2f * circleRadius, halfH, circleRadius * 2f, mBgPaint)
        canvas.drawCircle(w - 2f * circleRadius, halfH, circleRadius, mPaint)
        canvas.drawLine(w - 3 * circleRadius, halfH, labelRight, halfH, mPaint)
        mPath.reset()
        // Inset by the stroke width so the outline isn't clipped; corner radii of half the height
        // give fully rounded ends.
        mLabelRectF.set(strokeWidth, strokeWidth, labelRight - strokeWidth, h - strokeWidth)
        mPath.addRoundRect(
            mLabelRectF,
            floatArrayOf(halfH, halfH, halfH, halfH, halfH, halfH, halfH, halfH),
            Path.Direction.CW
        )
        canvas.drawPath(mPath, mBgPaint)
        canvas.drawPath(mPath, mStrokePaint)
        // Bounds top is negative and bottom positive relative to the baseline; with top -10 and
        // bottom 3 the offset is 3.5, which centres the glyph box on halfH.
        val textCenterOffset = -(mTextBounds.top + mTextBounds.bottom) * 1f / 2f
        canvas.drawText(
            getText(),
            labelRight - mTextPadding - mTextBounds.width() * 0.5f,
            halfH + textCenterOffset,
            mTextPaint
        )
        // 绘制删除按钮
        if (editMode) {
            // One padding to the left of the text's start; with the measured width, the cross
            // spans from 1.5 paddings to drawX from the left edge.
            val drawX = labelRight.toFloat() - (mTextPadding + mTextBounds.width() + mTextPadding)
            // The delete hit area covers everything left of the text, from the view's left edge up
            // to where the text begins.
            mDeleteBtnRectF.set(0f, 0f, drawX + mTextPadding, h)
            // Two diagonals across a square of side deleteIconSize, vertically centred, form the
            // cross.
            canvas.drawLine(
                drawX,
                halfH - 0.5f * deleteIconSize,
                drawX - deleteIconSize,
                halfH + 0.5f * deleteIconSize,
                mPaint
            )
            canvas.drawLine(
                drawX - deleteIconSize,
                halfH - 0.5f * deleteIconSize,
                drawX,
                halfH + 0.5f * deleteIconSize,
                mPaint
            )
        }
    }

    private fun drawLeft(canvas: Canvas) {
        val h = measuredHeight.toFloat()
        val halfH = h * 0.5f
        canvas.drawCircle(2f * circleRadius, halfH, circleRadius * 2f, mBgPaint)
        canvas.drawCircle(2f * circleRadius, halfH, circleRadius, mPaint)
        // 绘制直线
        canvas.drawLine(3 * circleRadius, halfH, 3 * circleRadius + mLineWidth, halfH, mPaint)
        mPath.reset()
        // The pill starts where the dot and line end.
        val labelLeft = 3 * circleRadius + mLineWidth
        mLabelRectF.set(
            labelLeft + strokeWidth,
            strokeWidth,
            measuredWidth.toFloat() - strokeWidth,
            h - strokeWidth
        )
        mPath.addRoundRect(
            mLabelRectF,
            floatArrayOf(halfH, halfH, halfH, halfH, halfH, halfH, halfH, halfH),
            Path.Direction.CW
        )
        canvas.drawPath(mPath, mBgPaint)
        canvas.drawPath(mPath, mStrokePaint)
        val textCenterOffset = -(mTextBounds.top + mTextBounds.bottom) * 1f / 2f
        canvas.drawText(
            getText(),
            labelLeft + mTextPadding + mTextBounds.width() * 0.5f,
            halfH + textCenterOffset,
            mTextPaint
        )
        // 绘制删除按钮
        if (editMode) {
            val drawX =
                labelLeft + (mTextPadding + mTextBounds.width() + mTextPadding)
            // The delete hit area runs from the text's right edge to the view's right edge.
            mDeleteBtnRectF.set(drawX - mTextPadding, 0f, canvas.width.toFloat(), h)
            canvas.drawLine(
                drawX,
                halfH - 0.5f * deleteIconSize,
                drawX + deleteIconSize,
                halfH + 0.5f * deleteIconSize,
                mPaint
            )
            canvas.drawLine(
                drawX + deleteIconSize,
                halfH - 0.5f * deleteIconSize,
                drawX,
                halfH + 0.5f * deleteIconSize,
                mPaint
            )
        }
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    fun autoToggleOnLongClick() {
        setOnLongClickListener {
            toggle()
            true
        }
    }

    /**
     * Outside edit mode a long press changes nothing; invalidate is enough since the width doesn't
     * depend on the side.
     */
    private fun toggle() {
        if (editMode) {
            pointLeft = !pointLeft
            pointPositionChangeListener?.invoke(this, pointLeft)
            invalidate()
        }
    }

    companion object {
        /**
         * Sixteen characters, used only to size validLabelWidth.
         */
        const val SAMPLE_TEXT = "示例示例示例示例示例示例示例示例"
    }
}
