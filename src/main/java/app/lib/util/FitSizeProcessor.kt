package app.lib.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import i.a.a.q.i_2
import i.a.a.r.k0
import me.panpf.sketch.Sketch

class FitSizeProcessor(
        private val destWidth: Int? = null,
        private val destHeight: Int? = null
) : i_2(null) {

    override fun b(sketch: Sketch, bitmap: Bitmap, resize: k0?, lowQualityImage: Boolean): Bitmap {
        val config = if (lowQualityImage) Bitmap.Config.ARGB_4444 else Bitmap.Config.ARGB_8888
        val configuration = sketch.a()
        val bitmapPool = configuration.a()

        // 创建符合自定义宽高的原图副本
        val sourceWidth = bitmap.width
        val sourceHeight = bitmap.height
        val newBitmap: Bitmap
        if (destWidth != null && destHeight != null) {
            newBitmap = bitmapPool.c(destWidth, destHeight, config)
        } else if (destWidth != null) {
            val height = (1.0f * sourceHeight / sourceWidth * destWidth).toInt()
            newBitmap = bitmapPool.c(destWidth, height, config)
        } else if (destHeight != null) {
            val width = (1.0f * sourceWidth / sourceHeight * destHeight).toInt()
            newBitmap = bitmapPool.c(width, destHeight, config)
        } else {
            newBitmap = bitmapPool.c(sourceWidth, sourceHeight, config)
        }

        // 将原图绘制到副本中
        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height),
                Rect(0, 0, newBitmap.width, newBitmap.height), null)

        return newBitmap
    }

    override fun c(): String {
        return "HhyFitSizeProcessor destWidth = $destWidth destHeight = $destHeight"
    }

    override fun d(): String {
        return "HhyFitSizeProcessor destWidth = $destWidth destHeight = $destHeight"
    }
}
