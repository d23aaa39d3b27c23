/*
 * Sketch image processor that resizes a bitmap as the request's Resize asks, then draws a text
 * label and an icon at the bottom-right corner. Icon size and padding are divided by a ratio
 * between the screen width and the output width. The text size then follows from the scaled icon
 * height. The icon is decoded from its drawable resource on every call, and the text is measured
 * into one reused Rect.
 */
package app.lib.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import androidx.annotation.DrawableRes
import app.util.getRawSize
import app.util.getScreenWidth
import app.util.getTextBounds
import me.panpf.sketch.process.WrappedImageProcessor
import me.panpf.sketch.request.Resize
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.Sketch

class WatermarkProcessor(
        private val context: Context,
        @DrawableRes private val iconRes: Int,
        private val text: String
) : WrappedImageProcessor(null) {

    /**
     * The text size set here is replaced in onProcess by one derived from the icon. The shadow is
     * translucent black, offset by 1 pixel.
     */
    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = context.getRawSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setColor(Color.WHITE)
            textAlign = Paint.Align.CENTER
            setShadowLayer(1f, 1f, 1f, Color.parseColor("#66000000"))
        }
    }
    /**
     * Padding in dp; onProcess divides it by the width or height ratio before use.
     */
    private val paddingRight: Int by lazy { AutoSizeUtils.dp2px(context, 15f) }
    private val paddingBottom: Int by lazy { AutoSizeUtils.dp2px(context, 10f) }
    private val textRect by lazy { Rect() }



    override fun onProcess(sketch: Sketch, bitmap: Bitmap, resize: Resize?, lowQualityImage: Boolean): Bitmap {
        val configuration = sketch.configuration

        // 计算 Resize 参数
        val resizeCalculator = configuration.resizeCalculator
        // When the calculator returns null, the input bitmap is returned unchanged and no
        // watermark is drawn.
        val result = resizeCalculator.calculator(
                bitmap.width, bitmap.height,
                resize?.width ?: bitmap.width,
                resize?.height ?: bitmap.height,
                resize?.scaleType,
                resize != null && resize.mode === Resize.Mode.EXACTLY_SAME
        ) ?: return bitmap

        val config = if (lowQualityImage) Bitmap.Config.ARGB_4444 else Bitmap.Config.ARGB_8888
        // 创建最终 Bitmap
        val bitmapPool = configuration.bitmapPool
        val newBitmap = bitmapPool.getOrMake(result.imageWidth, result.imageHeight, config)

        // 将原图绘制到副本中
        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(bitmap, result.srcRect, result.destRect, null)

        // 绘制水印
        val newWidth = result.imageWidth
        val newHeight = result.imageHeight
        val screenWidth = getScreenWidth(context)
        val currentWatermarkWidth = screenWidth * 1f
        // This is the image height at screen width: width 540, height 960 and a 1080 screen give
        // 1920.
        val currentWatermarkHeight = currentWatermarkWidth / newWidth * newHeight
        // Each ratio is the larger value over the smaller, so it is at least 1: width 540 or 2160
        // on a 1080 screen both give 2. The vertical ratio works out to the same screen/width
        // value.
        val horizontalPortrait: Float = if (currentWatermarkWidth > newWidth) currentWatermarkWidth / newWidth else newWidth / currentWatermarkWidth
        val verticalPortrait: Float = if (currentWatermarkHeight > newHeight) currentWatermarkHeight / newHeight else newHeight / currentWatermarkHeight

        // 加载图标并根据比例计算绘制文字参数
        val startIcon = BitmapFactory.decodeResource(context.resources, iconRes)
        // The icon is scaled by the ratio and keeps its aspect; for example, a 48x48 icon with
        // ratio 2 becomes 24x24.
        var iconWidth = startIcon.width / horizontalPortrait
        val iconHeight = iconWidth / startIcon.width * startIcon.height
        val icon = Bitmap.createScaledBitmap(startIcon, iconWidth.toInt(), iconHeight.toInt(), true)
        // The text is sized to 90% of the icon height, so the two match visually.
        paint.textSize = iconHeight * 0.9f
        val realPaddingRight = paddingRight / horizontalPortrait
        val realPaddingBottom = paddingBottom / verticalPortrait
        paint.getTextBounds(text, textRect)
        // Center alignment makes x the text's midpoint, so the text's right edge ends
        // realPaddingRight from the image edge.
        val textStartX = newWidth - textRect.width() / 2 - realPaddingRight
        val baseLine = newHeight - realPaddingBottom

        // 绘制文字
        canvas.drawText(text, textStartX, baseLine, paint)

        // 绘制图标
        val textCenterY = (textRect.top + textRect.bottom) * 1.0f / 2
        // This leaves a gap of 0.1 times realPaddingRight between the icon's right edge and the
        // text's left edge.
        val iconStartX = newWidth - textRect.width() - icon.width - realPaddingRight * 1.1f
        // textCenterY is measured from the baseline and is negative above it, so the icon is
        // centered vertically on the text.
        val iconStartY = baseLine + textCenterY - icon.height / 2
        canvas.drawBitmap(icon, iconStartX, iconStartY, null)

        return newBitmap
    }

    /**
     * Both the icon and the text are part of the key, so different watermarks give different keys.
     */
    override fun onGetKey(): String {
        return "HhyWatermarkProcessor onGetKey icon = $iconRes text = $text"
    }

    override fun onToString(): String {
        return "HhyWatermarkProcessor onToString icon = $iconRes text = $text"
    }
}
