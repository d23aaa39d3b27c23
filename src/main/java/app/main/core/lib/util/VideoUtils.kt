/*
 * Gives the app one shared object for video work. clip hands off to VideoClipper, and getSize
 * reads the dimensions through MediaUtil. compress goes through remux, which calls onStart on the
 * caller's thread, runs copyTracks on a new thread, and posts onSuccess or onFailed to the main
 * thread through mHandler. copyTracks reads samples with MediaExtractor and writes them with
 * MediaMuxer.
 */
package app.main.core.lib.util

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Handler
import android.os.Looper
import app.util.MediaUtil
import com.tormeto.alnenor.lib.helper.VideoClipper
import java.io.File
import java.nio.ByteBuffer

/**
 * 视频剪切交给 VideoClipper；compress 不重新编码，把音视频轨道的样本原样写进新的 mp4（这里没有视频编码器，码率不变）
 */
class VideoUtils private constructor() {

    companion object {
        /**
         * Created on first access; Kotlin's lazy is synchronized by default, so concurrent first
         * callers get the same object.
         */
        val instance by lazy { VideoUtils() }
    }

    /**
     * Bound to the main looper, so the result callbacks that remux posts from its worker thread
     * run on the main thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * 在后台线程剪切，回调在主线程
     */
    fun clip(
        context: Context,
        srcPath: String,
        desPath: String,
        onStart: () -> Unit = {},
        onSuccess: () -> Unit = {},
        onFailed: () -> Unit = {}
    ) {
        VideoClipper.clip(context, srcPath, desPath, onClipStart = onStart, onSuccess = onSuccess, onFail = onFailed)
    }

    fun compress(
        context: Context,
        srcPath: String,
        desPath: String,
        onStart: () -> Unit = {},
        onSuccess: () -> Unit = {},
        onFailed: () -> Unit = {}
    ) {
        // With Long.MAX_VALUE as the time limit no sample can pass it, so copying runs until the
        // extractor reaches the end of the stream.
        remux(srcPath, desPath, Long.MAX_VALUE, onStart, onSuccess, onFailed)
    }

    /**
     * 视频宽高 [宽, 高]，读不到时为 [0, 0]
     */
    fun getSize(path: String): IntArray = MediaUtil.getMediaSize(path)

    private fun remux(
        srcPath: String,
        desPath: String,
        maxUs: Long,
        onStart: () -> Unit,
        onSuccess: () -> Unit,
        onFailed: () -> Unit
    ) {
        // Runs on the calling thread before the worker starts, unlike the result callbacks.
        onStart()
        Thread {
            val ok = try {
                // Creates missing parent directories so the muxer can open the output path.
                File(desPath).parentFile?.mkdirs()
                copyTracks(srcPath, desPath, maxUs)
                true
            } catch (e: Exception) {
                // Any failure deletes the partial output, so desPath does not keep a half-written
                // file.
                File(desPath).delete()
                false
            }
            mHandler.post { if (ok) onSuccess() else onFailed() }
        }.start()
    }

    private fun copyTracks(srcPath: String, desPath: String, maxUs: Long) {
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            extractor.setDataSource(srcPath)
            // Assigned to the nullable var only after construction, so the finally block releases
            // the muxer only if it was created.
            val mux = MediaMuxer(desPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            muxer = mux
            // Maps each extractor track index to the track index the muxer returned for it.
            val trackMap = HashMap<Int, Int>()
            // Starts at 1,048,576 bytes. A track that declares a maximum input size of 2,097,152
            // raises it to 2 MiB, and smaller declared sizes leave it unchanged.
            var bufferSize = 1024 * 1024
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                if (!mime.startsWith("video/") && !mime.startsWith("audio/")) continue
                extractor.selectTrack(i)
                // MediaMuxer takes tracks only before start, so every addTrack call has to finish
                // before mux.start().
                trackMap[i] = mux.addTrack(format)
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
                }
            }
            if (trackMap.isEmpty()) throw IllegalStateException("no audio or video track")
            val buffer = ByteBuffer.allocate(bufferSize)
            val info = MediaCodec.BufferInfo()
            mux.start()
            while (true) {
                // Fills the buffer from offset 0 and returns the byte count, or a negative value
                // at the end of the stream.
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0) break
                val time = extractor.sampleTime
                // With maxUs 5,000,000, reading would stop at the first sample past 5 s.
                if (time > maxUs) break
                val track = trackMap[extractor.sampleTrackIndex]
                if (track != null) {
                    // Size, timestamp and flags are copied unchanged, so sync-frame flags carry
                    // over to the output.
                    info.set(0, size, time, extractor.sampleFlags)
                    mux.writeSampleData(track, buffer, info)
                }
                extractor.advance()
            }
            // Finishes the MP4. It is skipped when an exception is thrown, and the releases in
            // finally still run.
            mux.stop()
        } finally {
            muxer?.release()
            extractor.release()
        }
    }
}
