/*
 * Paints a rounded card behind this layout's children, with an optional blurred shadow around it,
 * and swaps the card colour while it is pressed. The constructor reads the styled attributes into
 * the fields, sets up both paints, and widens the padding by the shadow radius so that children
 * sit inside the card. onDraw then rebuilds the rounded path from the measured size on each pass,
 * draws the shadow and the card, and clips the canvas to that path. onTouchEvent and setBgColor
 * change the card paint's colour and ask for a redraw.
 */
package com.tormeto.alnenor.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.loadColor
import app.common.base.res.R
import me.jessyan.autosize.utils.AutoSizeUtils

class ShadowCardLayout : ConstraintLayout {
    // 背景 paint
    private val mPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    // 背景阴影 paint
    private val mShadowPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val mPath by lazy { Path() }

    private val mContentRect by lazy { RectF() }
    /**
     * The radii are read on first access, which is the first onDraw, after the constructor has set
     * them. They come as x/y pairs in the order top-left, top-right, bottom-right, bottom-left, as
     * addRoundRect expects.
     */
    private val mRadii by lazy {
        floatArrayOf(
            mCornerRadiusLT,
            mCornerRadiusLT,
            mCornerRadiusRT,
            mCornerRadiusRT,
            mCornerRadiusRB,
            mCornerRadiusRB,
            mCornerRadiusLB,
            mCornerRadiusLB
        )
    }
    private var mEnablePress = true
    private var mCornerRadiusLT = 0f
    private var mCornerRadiusLB = 0f
    private var mCornerRadiusRT = 0f
    private var mCornerRadiusRB = 0f
    private var mShadowRadius = 0f
    private var mShadowColor = 0
    private var mBgColor = 0
    private var mPressBgColor = 0

    /**
     * 获取阴影半径
     */
    fun getShadowRadius(): Float {
        return mShadowRadius
    }

    /**
     * 在子 View 之前绘制阴影和背景
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (canvas != null) {
            mPath.reset()
            val w = measuredWidth
            val h = measuredHeight
            val sr = mShadowRadius
            // The card is inset by the shadow radius on every side to leave room for the blur. For
            // example, w=200, h=100 and sr=8 give the rect (8, 8, 192, 92).
            mContentRect.set(sr, sr, w - sr, h - sr)
            mPath.addRoundRect(mContentRect, mRadii, Path.Direction.CW)
            // The shadow layer is set on this paint only when the radius is positive, so there is
            // nothing to draw otherwise.
            if (mShadowRadius > 0) {
                canvas.drawPath(mPath, mShadowPaint)
            }
            canvas.drawPath(mPath, mPaint)
            // The clip stays on the canvas, so children drawn after onDraw are cut to the rounded
            // shape.
            canvas.clipPath(mPath)
        }
    }

    /**
     * 在按下时颜色变化
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // With press disabled, the colour never changes and touch handling is left entirely to the
        // superclass.
        if (!mEnablePress) {
            return super.onTouchEvent(event)
        }

        when (event!!.action) {
            // Only down, up and cancel change the colour. A move keeps the pressed colour until
            // the gesture ends.
            MotionEvent.ACTION_DOWN -> {
                mPaint.color = mPressBgColor
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mPaint.color = mBgColor
                invalidate()
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * This sets both the stored colour, which a release restores, and the live paint colour, so
     * the change shows immediately.
     */
    fun setBgColor(bgColor: Int) {
        mBgColor = bgColor
        mPaint.color = mBgColor
        invalidate()
    }

    fun setPressBgColor(pressBgColor: Int) {
        // This only stores the value. It takes effect on the next ACTION_DOWN.
        mPressBgColor = pressBgColor
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        context.obtainStyledAttributes(attributeSet, R.styleable.ShadowCardLayout).apply {

            // -1 marks the attribute as absent. A value of 0 or more applies the same radius to
            // all four corners, overriding the per-corner attributes.
            val radius = getDimensionPixelSize(R.styleable.ShadowCardLayout_scl_corner_radius, -1)
            if (radius >= 0) {
                mCornerRadiusLT = radius.toFloat()
                mCornerRadiusLB = radius.toFloat()
                mCornerRadiusRT = radius.toFloat()
                mCornerRadiusRB = radius.toFloat()
            } else {
                // Each corner that is not given falls back to 4dp.
                mCornerRadiusLT =
                    getDimensionPixelSize(
                        R.styleable.ShadowCardLayout_scl_corner_radius_lt,
                        AutoSizeUtils.dp2px(context, 4f)
                    ).toFloat()
                mCornerRadiusLB =
                    getDimensionPixelSize(
                        R.styleable.ShadowCardLayout_scl_corner_radius_lb,
                        AutoSizeUtils.dp2px(context, 4f)
                    ).toFloat()
                mCornerRadiusRT =
                    getDimensionPixelSize(
                        R.styleable.ShadowCardLayout_scl_corner_radius_rt,
                        AutoSizeUtils.dp2px(context, 4f)
                    ).toFloat()
                mCornerRadiusRB =
                    getDimensionPixelSize(
                        R.styleable.ShadowCardLayout_scl_corner_radius_rb,
                        AutoSizeUtils.dp2px(context, 4f)
                    ).toFloat()
            }
            mShadowRadius =
                getDimensionPixelSize(
                    R.styleable.ShadowCardLayout_scl_shadow_radius,
                    AutoSizeUtils.dp2px(context, 4f)
                ).toFloat()

            mShadowColor = getColor(
                R.styleable.ShadowCardLayout_scl_shadow_color,
                this@ShadowCardLayout.loadColor(R.color.black_2)
            )

            mBgColor = getColor(
                R.styleable.ShadowCardLayout_scl_bg_color,
                this@ShadowCardLayout.loadColor(R.color.backgroundPanel)
            )

            mPressBgColor = getColor(
                R.styleable.ShadowCardLayout_scl_press_bg_color,
                this@ShadowCardLayout.loadColor(R.color.background_f8)
            )

            mEnablePress = getBoolean(R.styleable.ShadowCardLayout_scl_enable_press, true)

            recycle()
        }

        // A ViewGroup skips onDraw by default, so without this the card and shadow would never be
        // painted.
        setWillNotDraw(false)

        // 初始化阴影画笔
        mShadowPaint.color = mShadowColor
        mShadowPaint.style = Paint.Style.FILL
        // 初始化背景画笔
        mPaint.color = mBgColor
        mPaint.style = Paint.Style.FILL

        if (mShadowRadius > 0) {
            // Hardware-accelerated drawing may not render a shadow layer on shapes, so this view
            // draws in software when it has a shadow.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            mShadowPaint.setShadowLayer(mShadowRadius, 0f, 0f, mShadowColor)
        }

        // The shadow radius is added to any padding already set. For example, paddingLeft 4 with
        // sr=8 gives 12, which keeps children inside the inset card.
        val padding = mShadowRadius.toInt()
        setPadding(
            paddingLeft + padding,
            paddingTop + padding,
            paddingRight + padding,
            paddingBottom + padding
        )

        // Being clickable makes the superclass consume the gesture, so the up and cancel events
        // that restore the colour reach this view.
        isClickable = mEnablePress
    }
}
