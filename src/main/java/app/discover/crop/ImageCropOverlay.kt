/*
 * Draws a dimmed mask around a crop rectangle, then a border, thick corner marks and a 3×3 grid
 * over it, and lets a drag on a corner or an edge resize that rectangle. The owning
 * ImageCropLayout passes touch events in order. handleInterceptTouchEvent hit-tests the down
 * point. handleActionDownEvent snapshots the rectangle and the touch origin. handleActionMoveEvent
 * rebuilds the edges from that snapshot. handleActionUpEvent restores the colours, fires the
 * after-moving callback and clears the hit state. The rectangle given to draw is kept by reference
 * and changed in place by drags and animations, so draw must run before any down event.
 */
package app.discover.crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.view.MotionEvent
import app.discover.R
import app.util.loadColor
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import com.tormeto.alnenor.discover.widget.ImageCropLayout
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * cropLayout supplies the allowed bounds (getMaxCropRect, getInitialCropPadding) and the animation
 * state of its crop view, and is the view invalidated after every change and animated by
 * updateCropRectWithAnim.
 */
class ImageCropOverlay(context: Context, private val cropLayout: ImageCropLayout) {

    companion object {
        /**
         * isFixAspectRatio compares against this sentinel exactly, so any other stored ratio
         * counts as locked.
         */
        const val UNSET_ASPECT_RATIO = -1f
        /**
         * Shared "no hit" value for both mPointAtCorner and mPointAtBorder.
         */
        const val NONE = -1
        /**
         * Border ids and corner ids reuse the values 0 to 3, so each kind is held in its own field
         * and the two must never be compared with each other.
         */
        const val BORDER_LEFT = 0
        const val BORDER_TOP = 1
        const val BORDER_RIGHT = 2
        const val BORDER_BOTTOM = 3
        const val CORNER_TOP_LEFT = 0
        const val CORNER_BOTTOM_LEFT = 1
        const val CORNER_TOP_RIGHT = 2
        const val CORNER_BOTTOM_RIGHT = 3
    }

    /**
     * Stored as width divided by height; setAspectRatio(4f, 3f) stores about 1.333.
     */
    private var mTargetAspectRatio = UNSET_ASPECT_RATIO
    /**
     * Touch origin recorded on down; every move measures its delta from here, not from the
     * previous move event.
     */
    private var mInitialX = 0f
    private var mInitialY = 0f

    // 四角的矩形
    private var mPointAtCorner = NONE

    // 四边的矩形
    private var mPointAtBorder = NONE

    private var mPrimaryColor = Color.WHITE

    private var mPressedColor = context.loadColor(R.color.cmn_ui_primary_green)

    private var mOverlayColor = Color.parseColor("#99000000")

    private var mGridLinesColor = Color.parseColor("#eeffffff")

    /**
     * Same RectF instance the caller passed to draw; moving and the animation write straight into
     * it, so the caller sees each change.
     */
    private var mCropRect: RectF? = null

    /**
     * Pixel slack used both as the half-width of the edge touch band and as extra room above the
     * minimum crop size.
     */
    private val mFloatValue by lazy { AutoSizeUtils.dp2px(context, 10f).toFloat() }

    private val mCornerStrokeWidth by lazy {
        AutoSizeUtils.dp2px(context, 3f).toFloat()
    }

    // 四周的粗边框宽度
    private val mCornerWidth by lazy { AutoSizeUtils.dp2px(context, 16f).toFloat() }

    // 边框的宽度
    private val mBorderStrokeWidth by lazy {
        AutoSizeUtils.dp2px(context, 0.8f).toFloat()
    }

    // 网格线的宽度
    private val mGridLinesWidth by lazy {
        AutoSizeUtils.dp2px(context, 0.5f).toFloat()
    }

    /**
     * Set and cleared by the animation listeners; while true, every touch handler returns early.
     */
    private var mIsAnimating = false

    /**
     * Fired from moving when an accepted step pushes any edge past the rectangle snapshotted at
     * down.
     */
    private var mOutOfBounds: ((ImageCropOverlay) -> Unit)? = null

    /**
     * Fired on up, only when the gesture had grabbed a corner or a border.
     */
    private var mAfterMoving: ((ImageCropOverlay) -> Unit)? = null

    private val mPath by lazy { Path() }
    /**
     * Snapshot of the crop rect taken on down and up; moves are computed from it, so a rejected
     * step leaves nothing behind that the next step would build on.
     */
    private val mCopyOfCropRect by lazy { RectF() }

    private val mBorderPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val mCornerPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val mOverlayPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val mGridLinesPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /**
     * Stroke settings are fixed here; the corner and grid colours are switched later by the down
     * and up handlers.
     */
    init {
        mCornerPaint.color = mPrimaryColor
        mCornerPaint.strokeWidth = mCornerStrokeWidth
        mCornerPaint.style = Paint.Style.STROKE
        mBorderPaint.color = mPrimaryColor
        mBorderPaint.strokeWidth = mBorderStrokeWidth
        mBorderPaint.style = Paint.Style.STROKE
        mGridLinesPaint.color = mGridLinesColor
        mGridLinesPaint.strokeWidth = mGridLinesWidth
        mGridLinesPaint.style = Paint.Style.STROKE
    }

    /**
     * Splits the rect into thirds; for a rect with left 0 and width 300, the vertical lines fall
     * at x = 100 and x = 200, and the horizontal ones are placed the same way.
     */
    private fun drawGridLines(canvas: Canvas, cropRect: RectF) {
        // 高度和宽度的对等切分
        val cellWidth = cropRect.width() / 3
        val cellHeight = cropRect.height() / 3

        var delta = cellWidth
        for (i in 0 until 2) {
            val startX = cropRect.left + delta
            canvas.drawLine(startX, cropRect.top, startX, cropRect.bottom, mGridLinesPaint)
            delta += cellWidth
        }
        delta = cellHeight
        for (i in 0 until 2) {
            val startY = cropRect.top + delta
            canvas.drawLine(
                cropRect.left,
                startY,
                cropRect.right,
                startY,
                mGridLinesPaint
            )
            delta += cellHeight
        }
    }

    /**
     * 对最外边框进行平移
     */
    private fun movingBorder(event: MotionEvent) {
        // Nothing to do when the down point was not on an edge, including whenever a corner was
        // hit.
        if (mPointAtBorder == NONE) {
            return
        }
        mCropRect?.let {
            // 初始角点和最后的角点的差值
            val deltaX = event.x - mInitialX
            val deltaY = event.y - mInitialY

            var left = mCopyOfCropRect.left
            var top = mCopyOfCropRect.top
            var right = mCopyOfCropRect.right
            var bottom = mCopyOfCropRect.bottom

            // Only the grabbed edge moves; the other three keep their snapshot values, so a border
            // drag never keeps an aspect ratio.
            when (mPointAtBorder) {
                BORDER_LEFT -> left = mCopyOfCropRect.left + deltaX
                BORDER_TOP -> top = mCopyOfCropRect.top + deltaY
                BORDER_RIGHT -> right = mCopyOfCropRect.right + deltaX
                BORDER_BOTTOM -> bottom = mCopyOfCropRect.bottom + deltaY
            }
            moving(left, top, right, bottom)
        }
    }

    /**
     * 对四个角进行移动
     */
    private fun movingCorner(event: MotionEvent) {
        if (mPointAtCorner == NONE) {
            return
        }
        mCropRect?.let {
            // 是否固定长宽比例
            val fixAspectRatio = isFixAspectRatio()
            // 手指移动的目标点
            val targetX = event.x
            val targetY = event.y

            // 在X轴Y轴移动的差值（移动值）
            val deltaX = targetX - mInitialX
            val deltaY = targetY - mInitialY

            // 在X轴和Y轴移动的比例
            val moveRatioX = deltaX / mCopyOfCropRect.width()
            val moveRatioY = deltaY / mCopyOfCropRect.height()

            // 最初的四边
            var left = mCopyOfCropRect.left
            var top = mCopyOfCropRect.top
            var right = mCopyOfCropRect.right
            var bottom = mCopyOfCropRect.bottom

            // 移动后，还希望保持比例
            when (mPointAtCorner) {

                // Top-left drag with a locked ratio: the axis with the larger relative move wins,
                // and the other moving edge is recomputed against the fixed right and bottom. With
                // ratio 1, snapshot (0,0,200,200) and a drag of (-40,-10), left = -40 and top =
                // -10, so X wins and top becomes 200 - 240 = -40.
                CORNER_TOP_LEFT -> {
                    left = mCopyOfCropRect.left + mCopyOfCropRect.width() * moveRatioX
                    top = mCopyOfCropRect.top + mCopyOfCropRect.height() * moveRatioY

                    // 保持比例
                    if (fixAspectRatio) {
                        val width = right - left
                        val height = bottom - top
                        // Exact float comparison, so the edge is recomputed whenever the ratio is
                        // off by any amount.
                        if (width / height != mTargetAspectRatio) {
                            if (Math.abs(moveRatioX) > Math.abs(moveRatioY)) {
                                top = bottom - width / mTargetAspectRatio
                            } else {
                                left = right - height * mTargetAspectRatio
                            }
                        }
                    }
                }

                // Same rule as top-left, mirrored: right follows X, top follows Y, and left and
                // bottom stay as anchors.
                CORNER_TOP_RIGHT -> {
                    right = mCopyOfCropRect.right + mCopyOfCropRect.width() * moveRatioX
                    top = mCopyOfCropRect.top + mCopyOfCropRect.height() * moveRatioY
                    // 保持比例
                    if (fixAspectRatio) {
                        val width = right - left
                        val height = bottom - top
                        if (width / height != mTargetAspectRatio) {
                            if (Math.abs(moveRatioX) > Math.abs(moveRatioY)) {
                                top = bottom - width / mTargetAspectRatio
                            } else {
                                right = left + height * mTargetAspectRatio
                            }
                        }
                    }
                }

                // Left and bottom move here, anchored on the fixed right and top edges.
                CORNER_BOTTOM_LEFT -> {
                    left = mCopyOfCropRect.left + mCopyOfCropRect.width() * moveRatioX
                    bottom = mCopyOfCropRect.bottom + mCopyOfCropRect.height() * moveRatioY

                    // 保持比例
                    if (fixAspectRatio) {
                        val width = right - left
                        val height = bottom - top
                        if (width / height != mTargetAspectRatio) {
                            if (Math.abs(moveRatioX) > Math.abs(moveRatioY)) {
                                bottom = top + width / mTargetAspectRatio
                            } else {
                                left = right - height * mTargetAspectRatio
                            }
                        }
                    }
                }

                // Right and bottom move here, anchored on the fixed left and top edges.
                CORNER_BOTTOM_RIGHT -> {
                    right = mCopyOfCropRect.right + mCopyOfCropRect.width() * moveRatioX
                    bottom = mCopyOfCropRect.bottom + mCopyOfCropRect.height() * moveRatioY
                    // 保持比例
                    if (fixAspectRatio) {
                        val width = right - left
                        val height = bottom - top
                        if (width / height != mTargetAspectRatio) {
                            if (Math.abs(moveRatioX) > Math.abs(moveRatioY)) {
                                bottom = top + width / mTargetAspectRatio
                            } else {
                                right = left + height * mTargetAspectRatio
                            }
                        }
                    }
                }

            }
            // The candidate edges are only proposed here; moving may still reject them.
            moving(left, top, right, bottom)
        }
    }

    /**
     * 手指触摸的点是否在边上
     */
    private fun isPointAtBorder(): Boolean {
        // True only for one of the four border ids, so NONE yields false.
        return (mPointAtBorder == BORDER_LEFT
                || mPointAtBorder == BORDER_TOP
                || mPointAtBorder == BORDER_RIGHT
                || mPointAtBorder == BORDER_BOTTOM)
    }

    /**
     * 手指触摸的点是否有在边角
     */
    private fun isPointAtCorner(): Boolean {
        // True only for one of the four corner ids, so NONE yields false.
        return (mPointAtCorner == CORNER_TOP_LEFT
                || mPointAtCorner == CORNER_BOTTOM_LEFT
                || mPointAtCorner == CORNER_TOP_RIGHT
                || mPointAtCorner == CORNER_BOTTOM_RIGHT)
    }

    /**
     * While an own animation runs it returns true without hit-testing. On ACTION_DOWN corners are
     * tested first and borders only if no corner was hit, so corners win where the zones overlap.
     * For later events the hit stored at down decides, and the result drops to false while the
     * layout's crop view is animating.
     */
    fun handleInterceptTouchEvent(event: MotionEvent): Boolean {
        if (mIsAnimating) {
            return true
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            judgePointAtWhichCorner(x, y)
            if (!isPointAtCorner()) {
                judgePointAtWhichBorder(x, y)
            }
        }
        var intercepted = isPointAtCorner() || isPointAtBorder()
        if (intercepted) {
            // 当前是否处于动画状态
            if (cropLayout.isCropViewAnimating()) {
                intercepted = false
            }
        }
        return intercepted
    }

    /**
     * The mask is built in an offscreen layer bounded by the max crop rect. It is filled with the
     * overlay colour, then a CLEAR rect punches the crop area out. Restoring blends the layer onto
     * the canvas, so the hole shows the content drawn before this call. The border, corners and
     * grid come after the restore, so the clear never erases them.
     */
    fun draw(canvas: Canvas, cropRect: RectF) {
        mCropRect = cropRect
        // saveLayer without flags exists only from LOLLIPOP on; older versions need the flag
        // overload.
        val stateCount = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.saveLayer(cropLayout.getMaxCropRect(), null)
        } else {
            canvas.saveLayer(cropLayout.getMaxCropRect(), null, Canvas.ALL_SAVE_FLAG)
        }
        // 填充背景层
        canvas.drawColor(mOverlayColor)

        // 绘制图片上方的中央裁剪区域
        mOverlayPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawRect(cropRect, mOverlayPaint)
        // Removes the CLEAR mode so later draws with this paint do not erase.
        mOverlayPaint.xfermode = null

        // 恢复被覆盖的画板
        canvas.restoreToCount(stateCount)

        canvas.drawRect(cropRect, mBorderPaint)
        drawCorner(canvas, cropRect)
        drawGridLines(canvas, cropRect)
    }

    /**
     * 绘制四周的粗边框
     */
    private fun drawCorner(canvas: Canvas, cropRect: RectF) {
        // 左上
        mPath.reset()
        // Each mark is an L shape: from a point mCornerWidth along one edge, to the corner, then
        // along the other edge. Each arm is clamped to the rect, so on a very small rect the marks
        // stop at the opposite edge.
        val startPoint = PointF(cropRect.left, cropRect.top).apply {
            mPath.moveTo(x, if (y + mCornerWidth > cropRect.bottom) cropRect.bottom else y + mCornerWidth)
            mPath.lineTo(x, y)
            mPath.lineTo(if (x + mCornerWidth > cropRect.right) cropRect.right else x + mCornerWidth, y)
        }
        canvas.drawPath(mPath, mCornerPaint)

        // 左下
        startPoint.set(cropRect.left, cropRect.bottom)
        startPoint.apply {
            mPath.moveTo(x, if (y - mCornerWidth < cropRect.top) cropRect.top else y - mCornerWidth)
            mPath.lineTo(x, y)
            mPath.lineTo(if (x + mCornerWidth > cropRect.right) cropRect.right else x + mCornerWidth, y)
        }
        canvas.drawPath(mPath, mCornerPaint)

        // 右上
        startPoint.set(cropRect.right, cropRect.top)
        startPoint.apply {
            // The top-right mark starts on its horizontal arm, unlike the other three marks, which
            // start on their vertical arm.
            mPath.moveTo(if (x - mCornerWidth < cropRect.left) cropRect.left else x - mCornerWidth, y)
            mPath.lineTo(x, y)
            mPath.lineTo(x, if (y + mCornerWidth > cropRect.bottom) cropRect.bottom else y + mCornerWidth)
        }
        canvas.drawPath(mPath, mCornerPaint)

        // 右下
        startPoint.set(cropRect.right, cropRect.bottom)
        startPoint.apply {
            mPath.moveTo(x, if (y - mCornerWidth < cropRect.top) cropRect.top else y - mCornerWidth)
            mPath.lineTo(x, y)
            mPath.lineTo(if (x - mCornerWidth < cropRect.left) cropRect.left else x - mCornerWidth, y)
        }
        canvas.drawPath(mPath, mCornerPaint)
    }

    /**
     * mCropRect must already be set by draw, or the !! throws. The snapshot and touch origin are
     * taken for every down; the corner highlight and the hidden grid apply only when something was
     * grabbed.
     */
    fun handleActionDownEvent(event: MotionEvent) {
        if (mIsAnimating) {
            return
        }
        mCopyOfCropRect.set(mCropRect!!)
        mInitialX = event.x
        mInitialY = event.y
        if (isPointAtCorner() || isPointAtBorder()) {
            // 边框按下颜色的改变
            mCornerPaint.color = mPressedColor
            // 网格线
            mGridLinesPaint.color = Color.TRANSPARENT
            cropLayout.invalidate()
        }
    }

    /**
     * Each mover returns at once when its own hit state is NONE.
     */
    fun handleActionMoveEvent(event: MotionEvent) {
        if (mIsAnimating) {
            return
        }
        movingCorner(event)
        movingBorder(event)
    }

    /**
     * Snapshots the final rect for the next gesture. If a corner or border was dragged, it
     * restores the colours and fires the after-moving callback. It clears both hit states in every
     * case except while animating.
     */
    fun handleActionUpEvent(event: MotionEvent) {
        if (mIsAnimating) {
            return
        }
        mCopyOfCropRect.set(mCropRect!!)
        if (isPointAtCorner() || isPointAtBorder()) {
            // 边框按下颜色的改变
            mCornerPaint.color = mPrimaryColor
            // 网格线
            mGridLinesPaint.color = mGridLinesColor
            cropLayout.invalidate()
            // 移动后的操作
            mAfterMoving?.let { it(this) }
        }
        mPointAtCorner = NONE
        mPointAtBorder = NONE
    }

    /**
     * 判断触摸点在哪个区域位置，根据这个值进行移动相关操作
     */
    private fun judgePointAtWhichCorner(pointX: Float, pointY: Float) {
        // A corner zone is a square with sides of 2×mCornerWidth, strictly inside the rect at each
        // corner, so points on or outside an edge never count. With mCornerWidth at 16 px and the
        // rect's top-left at (100,100), the point (120,130) falls in the top-left zone.
        mCropRect?.let {
            val left = it.left
            val top = it.top
            val right = it.right
            val bottom = it.bottom

            // 当前点是否在左侧
            val pointAtLeft1 = pointX > left && pointX < left + mCornerWidth * 2
            // 当前点是否在右侧
            val pointAtRight = pointX < right && pointX > right - mCornerWidth * 2
            // 当前点是否在顶部
            val pointAtTop = pointY > top && pointY < top + mCornerWidth * 2
            // 当前点是否在底部
            val pointAtBottom = pointY < bottom && pointY > bottom - mCornerWidth * 2

            // On a rect small enough for zones to overlap, this order decides: top-left,
            // bottom-left, top-right, bottom-right.
            mPointAtCorner = if (pointAtLeft1 && pointAtTop) {
                CORNER_TOP_LEFT
            } else if (pointAtLeft1 && pointAtBottom) {
                CORNER_BOTTOM_LEFT
            } else if (pointAtRight && pointAtTop) {
                CORNER_TOP_RIGHT
            } else if (pointAtRight && pointAtBottom) {
                CORNER_BOTTOM_RIGHT
            } else {
                NONE
            }
        }
    }

    /**
     * Candidate edges are accepted whole or not at all, with no clamping. Left and top must be at
     * least the padding, and right and bottom at most the max rect's right and bottom minus that
     * padding, each with 0.5 px tolerance. With padding 20 and a max right of 1080, right 1060.3
     * passes and 1060.6 is rejected.
     */
    private fun moving(left: Float, top: Float, right: Float, bottom: Float) {
        if (mCropRect == null) {
            return
        }
        mCropRect?.let {
            val maxRect = cropLayout.getMaxCropRect()
            // 最小的区域边距
            val smallestAreaMargin = cropLayout.getInitialCropPadding()
            if (!(left + 0.5f >= smallestAreaMargin
                        && top + 0.5f >= smallestAreaMargin
                        && right - 0.5f <= maxRect.right - smallestAreaMargin
                        && bottom - 0.5f <= maxRect.bottom - smallestAreaMargin)
            ) {
                return
            }
            // 裁剪区域不能小于最小尺寸
            if (right - left > mCornerWidth * 2 + mFloatValue
                && bottom - top > mCornerWidth * 2 + mFloatValue
            ) {
                it.set(left, top, right, bottom)
                // "Out of bounds" here means growing beyond the rectangle snapshotted at down, not
                // beyond the max rect.
                if (left < mCopyOfCropRect.left
                    || top < mCopyOfCropRect.top
                    || right > mCopyOfCropRect.right
                    || bottom > mCopyOfCropRect.bottom
                ) {
                    mOutOfBounds?.let { it(this) }
                }
                cropLayout.invalidate()
            }
        }
    }

    /**
     * 获取设置的宽高比
     */
    fun getTargetAspectRatio(): Float {
        return mTargetAspectRatio
    }

    /**
     * 传入当前需要满足的比例
     */
    fun setAspectRatio(aspectRatioX: Float, aspectRatioY: Float) {
        // Only negative values throw.
        if (aspectRatioX < 0 || aspectRatioY < 0) {
            throw IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.")
        }
        // For example, 16 by 9 stores about 1.778, which locks corner drags and disables border
        // hits on the next down.
        mTargetAspectRatio = aspectRatioX / aspectRatioY
    }

    /**
     * 清空宽高比，以便实现自由调节
     */
    fun clearFixAspectRatio() {
        // After clearing, the next down can grab borders again and corner drags move freely.
        mTargetAspectRatio = UNSET_ASPECT_RATIO
    }

    /**
     * 是否已经设置宽高比
     */
    fun isFixAspectRatio(): Boolean {
        return mTargetAspectRatio != UNSET_ASPECT_RATIO
    }

    /**
     * Each edge moves linearly from its start to its target over 300 ms. At fraction 0.5, a left
     * edge going from 100 to 40 sits at 70. The start values are copied first, so the start rect
     * may be mCropRect itself, as reduction passes it. newCropRect is read on every frame.
     */
    fun updateCropRectWithAnim(afterMovingCropRect: RectF, newCropRect: RectF) {
        val cropRect = mCropRect ?: return
        val fromLeft = afterMovingCropRect.left
        val fromTop = afterMovingCropRect.top
        val fromRight = afterMovingCropRect.right
        val fromBottom = afterMovingCropRect.bottom
        ViewAnimator.animate(cropLayout)
            .custom({ layout: ImageCropLayout, fraction: Float ->
                cropRect.set(
                    fromLeft + (newCropRect.left - fromLeft) * fraction,
                    fromTop + (newCropRect.top - fromTop) * fraction,
                    fromRight + (newCropRect.right - fromRight) * fraction,
                    fromBottom + (newCropRect.bottom - fromBottom) * fraction
                )
                cropLayout.invalidate()
            }, 0f, 1f)
            .duration(300L)
            .onStart(object : AnimationListener.Start {
                override fun onStart() {
                    // Blocks all touch handling until onStop clears it.
                    mIsAnimating = true
                }
            })
            .onStop(object : AnimationListener.Stop {
                override fun onStop() {
                    mIsAnimating = false
                }
            })
            .start()
    }

    /**
     * 复位
     */
    fun reduction(realCropRect: RectF) {
        // Does nothing before draw has set the rect. It unlocks the ratio first, then animates
        // from the live rect to realCropRect.
        mCropRect?.let {
            clearFixAspectRatio()
            updateCropRectWithAnim(it, realCropRect)
        }
    }

    /**
     * 裁剪的边界发生越界时调用
     */
    fun onOutOfBounds(l: (ImageCropOverlay) -> Unit) {
        // Holds a single listener; a later call replaces the earlier one.
        mOutOfBounds = l
    }

    fun cleanup() {
    }

    /**
     * 判断触摸点在哪个区域位置，根据这个值进行移动相关操作
     */
    private fun judgePointAtWhichBorder(pointX: Float, pointY: Float) {
        // With a locked ratio no edge can be grabbed, because movingBorder moves a single edge and
        // never adjusts the others.
        if (isFixAspectRatio()) {
            mPointAtBorder = NONE
            return
        }
        mCropRect?.let {
            val left = it.left
            val top = it.top
            val right = it.right
            val bottom = it.bottom
            // 点在水平方向哪一侧
            val pointAtWidth = pointX > left + mCornerWidth && pointX < right - mCornerWidth
            // 点在垂直方向哪一侧
            val pointAtHeight = pointY > top + mCornerWidth && pointY < bottom - mCornerWidth
            if (pointAtWidth) {
                // Top is tested before bottom, and left before right below, which matters only
                // when the rect is thinner than twice the slack.
                mPointAtBorder = if (pointY > top - mFloatValue && pointY < top + mFloatValue) {
                    BORDER_TOP
                } else if (pointY > bottom - mFloatValue && pointY < bottom + mFloatValue) {
                    BORDER_BOTTOM
                } else {
                    NONE
                }
            } else if (pointAtHeight) {
                mPointAtBorder = if (pointX > left - mFloatValue && pointX < left + mFloatValue) {
                    BORDER_LEFT
                } else if (pointX > right - mFloatValue && pointX < right + mFloatValue) {
                    BORDER_RIGHT
                } else {
                    NONE
                }
            }
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun onAfterMoving(l: (ImageCropOverlay) -> Unit) {
        mAfterMoving = l
    }
}
