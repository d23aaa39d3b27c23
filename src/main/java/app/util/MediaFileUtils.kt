package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

/**
 * 上传前的本地媒体文件判断与处理
 */
object MediaFileUtils {

    /**
     * 不超过此大小的文件不压缩、不旋转
     */
    private const val SMALL_FILE_SIZE = 500 * 1024L

    /**
     * 文件不超过 500KB 时为小文件；文件不存在时也算小文件
     */
    fun isSmallFile(path: String): Boolean = File(path).length() <= SMALL_FILE_SIZE

    /**
     * 能按图片解码出宽高时为图片文件
     */
    fun isImageFile(path: String): Boolean {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return options.outWidth > 0 && options.outHeight > 0
    }

    /**
     * 图片 EXIF 中记录的旋转角度（0/90/180/270），读不到时为 0
     */
    fun getRotationDegrees(path: String): Int {
        return try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 按 EXIF 方向把图片转正并覆盖原文件；不是图片或无需旋转时不做处理，转正后返回 true
     */
    fun rotateImage(path: String): Boolean {
        val degrees = getRotationDegrees(path)
        if (degrees == 0) return false
        val bitmap = BitmapFactory.decodeFile(path) ?: return false
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        return try {
            FileOutputStream(path).use { rotated.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            // The pixels are upright now, so the orientation tag is reset to match.
            ExifInterface(path).apply {
                setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL.toString())
                saveAttributes()
            }
            true
        } catch (e: Exception) {
            false
        } finally {
            if (rotated !== bitmap) rotated.recycle()
            bitmap.recycle()
        }
    }
}
