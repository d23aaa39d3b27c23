/*
 * A ConstraintLayout that hosts an image view and a drawn crop frame, sends touches to the frame
 * and keeps the image and the frame in step. The initial rect is sized from mCropView's measured
 * width and height, so setImageBitmap and setImageBitmapWithCropResult only give a usable rect
 * after layout. When the frame stops moving, applyCropRect rescales its size to the padded view,
 * clamps it with checkCropRect and animates both views to it. getOutput needs a bitmap, a crop
 * rect and a source. It returns the saved path with both rects, so setImageBitmapWithCropResult
 * can restore that state later.
 */
package com.tormeto.alnenor.discover.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import app.discover.R
import app.discover.crop.ImageCropOverlay
import app.util.scaleToFit
import app.lib.util.AppConfig
import app.lib.util.Logger
import app.util.MediaUtil
import com.tormeto.alnenor.model.picker.CropResult
import java.io.File
import me.jessyan.autosize.utils.AutoSizeUtils

class ImageCropLayout : ConstraintLayout {
    companion object {
        const val DURATION = 300L
    }

    constructor (context: Context) : this(context, null)
    constructor (context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor (context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        clipChildren = false

        // After a drag ends, the frame is re-fitted and re-centered.
        mOverlayView.onAfterMoving {
            applyCropRect()
        }
        // Does nothing until a bitmap has produced a crop rect.
        mOverlayView.onOutOfBounds {
            cropRect?.apply {
                mCropView.fitImageToCropRect(this)
            }
        }
    }

    private var source: Uri? = null
    /**
     * Null until a bitmap is set, and most public methods return early while it is null. The same
     * instance is passed to the overlay and the image view.
     */
    private var cropRect: RectF? = null
    private var bitmap: Bitmap? = null

    private val mCropView by lazy { findViewById<ImageCropView>(R.id.mCropView) }

    /**
     * Inset of 8dp on each side of mCropView, taken off both width and height before fitting a
     * rect.
     */
    private val mInitialCropPadding by lazy { AutoSizeUtils.dp2px(context, 8f) }

    // 用来约束裁剪区域的矩形，矩形大小更当前View大小
    private val mMaxCropRect by lazy { RectF() }

    // 相框View
    private val mOverlayView by lazy { ImageCropOverlay(context, this) }


    /**
     * The frame is drawn after the children so it sits on top of the image.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)

        canvas ?: return
        cropRect?.let {
            mOverlayView.draw(canvas, it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mOverlayView.cleanup()
    }

    /**
     * 触摸事件分发
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        event ?: return super.onInterceptTouchEvent(event)
        // Only ACTION_DOWN is checked; once it is intercepted, the rest of the gesture goes to
        // onTouchEvent.
        if (event.action == MotionEvent.ACTION_DOWN) {
            // 若在裁剪区内滑动则优先处理剪裁事件
            if (mMaxCropRect.contains(event.x, event.y) && mOverlayView.handleInterceptTouchEvent(event))
                return true
        }
        return super.onInterceptTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mOverlayView.handleActionDownEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                mOverlayView.handleActionMoveEvent(event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mOverlayView.handleActionUpEvent(event)
            }
        }

        // Always consumes, so MOVE and UP keep arriving after DOWN.
        return true
    }


    /**
     * 初始化
     */
    fun setImageBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap

        // 构造cropRect
        cropRect = buildCropRect(bitmap.width, bitmap.height)

        // Not null, because it was just assigned.
        mCropView.setBitmap(bitmap, cropRect!!)

        invalidate()
    }

    /**
     * 设置裁剪最大尺寸
     */
    fun setMaxCropHeight(height: Int) {
        // Uses the current width, so before layout the rect is empty and onInterceptTouchEvent
        // never intercepts.
        mMaxCropRect.set(0f, 0f, width.toFloat(), height.toFloat())
    }

    /**
     * 设置图源地址
     */
    fun setSource(path: String?) {
        // A null path keeps the previous source.
        path ?: return
        source = Uri.fromFile(File(path))
    }

    fun getInitialCropPadding() = mInitialCropPadding

    fun getMaxCropRect(): RectF = mMaxCropRect


    /**
     * 清除比率
     */
    fun clearFixAspectRatio() {
        mOverlayView.clearFixAspectRatio()
    }


    /**
     * 外部行为控制方法
     */
    fun isCropViewAnimating() = mCropView.isAnimating()

    /**
     * 恢复为初始裁剪区域
     */
    fun reduction() {
        // Rebuilds the initial rect from the bitmap's size and animates the frame back to it; the
        // cropRect field itself is not reassigned here.
        val tempBitmap = bitmap ?: return
        cropRect ?: return


        val tempRect = buildCropRect(tempBitmap.width, tempBitmap.height)

        mOverlayView.reduction(tempRect)

        mCropView.resetImage()
    }

    fun setImageBitmapWithCropResult(bitmap: Bitmap, cropResult: CropResult) {
        this.bitmap = bitmap

        // If either saved rect is missing, the bitmap is kept but the crop rect and views are left
        // unchanged.
        val cropRect = cropResult.cropRect ?: return
        val imageRect = cropResult.imageRect ?: return
        val tempRect = buildCropRect(bitmap.width, bitmap.height)

        this.cropRect = cropRect

        mCropView.restoreBitmap(bitmap, cropRect, imageRect, tempRect)

        invalidate()
    }


    private fun buildCropRect(cropWidth: Int, cropHeight: Int): RectF {

        // Sizes are in pixels, and the centre below uses Int division.
        val cropViewWidth = mCropView.width - mInitialCropPadding * 2
        val cropViewHeight = mCropView.height - mInitialCropPadding * 2

        // 按可用区域等比缩放后的宽高
        val size = scaleToFit(cropWidth, cropHeight, cropViewWidth, cropViewHeight)
        val rectWidth = size[0]
        val rectHeight = size[1]

        // 设置cropRect的位置
        val cropRect = RectF(
            (getOverlayViewCenterX() - rectWidth / 2).toFloat(),
            (getOverlayViewCenterY() - rectHeight / 2).toFloat(),
            0f, 0f
        )
        cropRect.right = rectWidth.toFloat() + cropRect.left
        cropRect.bottom = rectHeight.toFloat() + cropRect.top

        return cropRect
    }


    /**
     * 设置裁剪比例
     */
    fun setAspectRatio(aspectRatioX: Float, aspectRatioY: Float) {
        cropRect ?: return

        // The target width fills the padded width. For a 4:3 ratio and a 1064 width, the height is
        // 798; buildCropRect then refits it and checkCropRect clamps it.
        val aspectWidth = mCropView.width - mInitialCropPadding * 2
        val aspectHeight = aspectWidth * aspectRatioY / aspectRatioX

        Logger.info("aspectWidth = $aspectWidth aspectHeight = $aspectHeight")


        // 设置overlayView的比率数据
        mOverlayView.setAspectRatio(aspectRatioX, aspectRatioY)

        val tempRect = buildCropRect(aspectWidth, aspectHeight.toInt())

        val tempRect2 = checkCropRect(tempRect)

        val animView = mOverlayView
        val animCropRect = cropRect!!
        // 设置overlayView的坐标
        animView.updateCropRectWithAnim(animCropRect, tempRect2)
        // 设置cropView的坐标
        mCropView.updateImageRect(tempRect2)
    }


    /**
     * 检查是否超出CropView范围，超出则修正
     */
    private fun checkCropRect(cropRect: RectF): RectF {
        // Edits the given rect in place and returns that same object.
        var newCropRect = cropRect

        val fixAspectRatio = mOverlayView.isFixAspectRatio()

        // If the max width is 1000 and the rect is 1064x798 at a 4/3 ratio, it becomes 1000 wide
        // and, with a fixed ratio, 750 high, keeping the same centre.
        if (newCropRect.width() >= mCropView.getMaxImageRectWidth()) {
            // 超出cropViewWidth
            newCropRect.left = newCropRect.centerX() - mCropView.getMaxImageRectWidth() / 2
            newCropRect.right = newCropRect.left + mCropView.getMaxImageRectWidth()

            // 当isFixAspectRatio为true的时候需要锁定比例
            if (fixAspectRatio) {
                val height = newCropRect.width() / mOverlayView.getTargetAspectRatio()
                newCropRect.top = newCropRect.centerY() - height / 2
                newCropRect.bottom = newCropRect.top + height
            }
        }
        // Runs after the width clamp, so a fixed ratio can shrink the width a second time here.
        if (newCropRect.height() >= mCropView.getMaxImageRectHeight()) {
            // 超出cropViewHeight
            newCropRect.top = newCropRect.centerY() - mCropView.getMaxImageRectHeight() / 2
            newCropRect.bottom = newCropRect.top + mCropView.getMaxImageRectHeight()

            // 当isFixAspectRatio为true的时候需要锁定比例
            if (fixAspectRatio) {
                val width = newCropRect.height() * mOverlayView.getTargetAspectRatio()
                newCropRect.left = newCropRect.centerX() - width / 2
                newCropRect.right = newCropRect.left + width
            }
        }
        return newCropRect
    }


    /**
     * 获取输出对象
     */
    fun getOutput(croppedName: String): CropResult? {
        val bitmap = bitmap ?: return null
        val cropRect = cropRect ?: return null
        val source = source ?: return null
        val regionRect = mCropView.getRegionRect() ?: return null
        // Any null along the way returns null before anything is written.
        val croppedBitmap = MediaUtil.cropBitmap(context, source, bitmap, regionRect) ?: return null
        val saveUri = Uri.fromFile(AppConfig.getCropFile(croppedName))
        MediaUtil.saveBitmap(context, saveUri, croppedBitmap, 50)
        return CropResult(
            saveUri.path,
            cropRect,
            mCropView.getImageRect()
        )
    }


    /**
     * 坐标更新
     */
    private fun applyCropRect() {
        val cropRect = cropRect ?: return

        // Only the frame's size is carried, truncated to whole pixels. The position is discarded,
        // and buildCropRect re-centers the scaled rect.
        var tempRect = RectF()
        tempRect.right = tempRect.left + (cropRect.right - cropRect.left).toInt()
        tempRect.bottom = tempRect.top + (cropRect.bottom - cropRect.top).toInt()

        tempRect = buildCropRect(tempRect.width().toInt(), tempRect.height().toInt())

        tempRect = checkCropRect(tempRect)

        mCropView.updateImageWithAnim(cropRect, tempRect)

        mOverlayView.updateCropRectWithAnim(cropRect, tempRect)

    }

    /**
     * Centre in mCropView's own coordinates, using integer division.
     */
    private fun getOverlayViewCenterX(): Int {
        return mCropView.width / 2
    }

    private fun getOverlayViewCenterY(): Int {
        return mCropView.height / 2
    }

}
