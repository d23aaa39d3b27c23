/*
 * Sketch image processor that stretches a bitmap onto a new bitmap of a target size. If both
 * target sizes are given they are used as they are. If only one is given, the other is derived
 * from the source aspect ratio. If neither is given, the source size is kept. The new bitmap comes
 * from the configured bitmap pool, and the resize request is ignored.
 */
package app.lib.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import me.panpf.sketch.process.WrappedImageProcessor
import me.panpf.sketch.request.Resize
import me.panpf.sketch.Sketch

class FitSizeProcessor(
        private val destWidth: Int? = null,
        private val destHeight: Int? = null
) : WrappedImageProcessor(null) {

    override fun onProcess(sketch: Sketch, bitmap: Bitmap, resize: Resize?, lowQualityImage: Boolean): Bitmap {
        // Low-quality requests use ARGB_4444, which takes half the memory per pixel of ARGB_8888.
        val config = if (lowQualityImage) Bitmap.Config.ARGB_4444 else Bitmap.Config.ARGB_8888
        val configuration = sketch.configuration
        val bitmapPool = configuration.bitmapPool

        // 创建符合自定义宽高的原图副本
        val sourceWidth = bitmap.width
        val sourceHeight = bitmap.height
        val newBitmap: Bitmap
        if (destWidth != null && destHeight != null) {
            newBitmap = bitmapPool.getOrMake(destWidth, destHeight, config)
        } else if (destWidth != null) {
            // Example: a 400x300 source with destWidth 200 gives 300/400*200 = 150; toInt
            // truncates any fraction.
            val height = (1.0f * sourceHeight / sourceWidth * destWidth).toInt()
            newBitmap = bitmapPool.getOrMake(destWidth, height, config)
        } else if (destHeight != null) {
            val width = (1.0f * sourceWidth / sourceHeight * destHeight).toInt()
            newBitmap = bitmapPool.getOrMake(width, destHeight, config)
        } else {
            newBitmap = bitmapPool.getOrMake(sourceWidth, sourceHeight, config)
        }

        // 将原图绘制到副本中
        val canvas = Canvas(newBitmap)
        // The whole source is drawn into the whole target, so when both sizes are given the image
        // is stretched and its aspect ratio is not kept.
        canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height),
                Rect(0, 0, newBitmap.width, newBitmap.height), null)

        return newBitmap
    }

    /**
     * Both sizes are part of the key, so processors with different targets give different keys.
     */
    override fun onGetKey(): String {
        return "HhyFitSizeProcessor destWidth = $destWidth destHeight = $destHeight"
    }

    override fun onToString(): String {
        return "HhyFitSizeProcessor destWidth = $destWidth destHeight = $destHeight"
    }
}
