package app.main.core.lib.util

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * 由视频生成 gif 动图：取视频开头几帧，缩到固定宽度，按 3-3-2 调色板写成循环播放的 gif
 */
class GifUtils private constructor() {

    companion object {
        val instance by lazy { GifUtils() }

        // 帧数、取帧的时长范围（毫秒）、gif 宽度、每帧停留（1/100 秒）
        private const val FRAME_COUNT = 5
        private const val FRAME_SPAN_MS = 3000L
        private const val GIF_WIDTH = 240
        private const val FRAME_DELAY = 50
    }

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * 在后台线程生成，回调在主线程
     */
    fun create(
        context: Context,
        srcPath: String,
        desPath: String,
        onStart: () -> Unit = {},
        onSuccess: () -> Unit = {},
        onFailed: () -> Unit = {}
    ) {
        onStart()
        Thread {
            val ok = try {
                val frames = readFrames(srcPath)
                if (frames.isEmpty()) false else {
                    File(desPath).parentFile?.mkdirs()
                    BufferedOutputStream(FileOutputStream(desPath)).use { writeGif(frames, it) }
                    true
                }
            } catch (e: Exception) {
                false
            }
            mHandler.post { if (ok) onSuccess() else onFailed() }
        }.start()
    }

    private fun readFrames(srcPath: String): List<Bitmap> {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(srcPath)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            val span = Math.min(duration, FRAME_SPAN_MS)
            val frames = mutableListOf<Bitmap>()
            for (i in 0 until FRAME_COUNT) {
                val timeUs = span * 1000 * i / FRAME_COUNT
                val frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: continue
                val height = Math.max(1, frame.height * GIF_WIDTH / Math.max(1, frame.width))
                frames.add(Bitmap.createScaledBitmap(frame, GIF_WIDTH, height, true))
            }
            return frames
        } finally {
            retriever.release()
        }
    }

    private fun writeGif(frames: List<Bitmap>, out: OutputStream) {
        val width = frames[0].width
        val height = frames[0].height
        out.write("GIF89a".toByteArray())
        writeShort(out, width)
        writeShort(out, height)
        // 全局调色板 256 色
        out.write(0xF7)
        out.write(0)
        out.write(0)
        for (i in 0 until 256) {
            out.write(((i shr 5) and 7) * 255 / 7)
            out.write(((i shr 2) and 7) * 255 / 7)
            out.write((i and 3) * 255 / 3)
        }
        // 无限循环
        out.write(byteArrayOf(0x21, 0xFF.toByte(), 0x0B))
        out.write("NETSCAPE2.0".toByteArray())
        out.write(byteArrayOf(0x03, 0x01, 0x00, 0x00, 0x00))
        val pixels = IntArray(width * height)
        frames.forEach { frame ->
            val bitmap = if (frame.width == width && frame.height == height) frame else Bitmap.createScaledBitmap(frame, width, height, true)
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            out.write(byteArrayOf(0x21, 0xF9.toByte(), 0x04, 0x00))
            writeShort(out, FRAME_DELAY)
            out.write(byteArrayOf(0x00, 0x00))
            out.write(0x2C)
            writeShort(out, 0)
            writeShort(out, 0)
            writeShort(out, width)
            writeShort(out, height)
            out.write(0)
            writeImageData(pixels, out)
        }
        out.write(0x3B)
    }

    /**
     * 每个像素写成 9 位的字面码，字典满之前发清除码，码长始终为 9 位
     */
    private fun writeImageData(pixels: IntArray, out: OutputStream) {
        out.write(8)
        val block = ByteArray(255)
        var blockSize = 0
        var bitBuffer = 0
        var bitCount = 0
        fun writeCode(code: Int) {
            bitBuffer = bitBuffer or (code shl bitCount)
            bitCount += 9
            while (bitCount >= 8) {
                block[blockSize++] = (bitBuffer and 0xFF).toByte()
                bitBuffer = bitBuffer ushr 8
                bitCount -= 8
                if (blockSize == 255) {
                    out.write(255)
                    out.write(block, 0, 255)
                    blockSize = 0
                }
            }
        }
        var sinceClear = 0
        writeCode(256)
        pixels.forEach { color ->
            if (sinceClear == 250) {
                writeCode(256)
                sinceClear = 0
            }
            val r = (color shr 16) and 0xFF
            val g = (color shr 8) and 0xFF
            val b = color and 0xFF
            writeCode(((r shr 5) shl 5) or ((g shr 5) shl 2) or (b shr 6))
            sinceClear++
        }
        writeCode(257)
        if (bitCount > 0) {
            block[blockSize++] = (bitBuffer and 0xFF).toByte()
        }
        if (blockSize > 0) {
            out.write(blockSize)
            out.write(block, 0, blockSize)
        }
        out.write(0)
    }

    private fun writeShort(out: OutputStream, value: Int) {
        out.write(value and 0xFF)
        out.write((value shr 8) and 0xFF)
    }
}
