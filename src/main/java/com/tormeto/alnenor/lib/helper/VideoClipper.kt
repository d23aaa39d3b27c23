/*
 * Cuts a clip from a source video by running one FFmpeg command asynchronously. FFmpeg's start,
 * success and failure events are relayed to the optional callbacks, and any callback left null is
 * skipped.
 */
package com.tormeto.alnenor.lib.helper

import android.content.Context
import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler
import nl.bravobit.ffmpeg.FFmpeg

/**
 * 视频剪切：经 FFmpeg 取视频开头 [MAX_DURATION] 秒（不重新编码）写到 desPath；回调在主线程
 */
object VideoClipper {

    private const val MAX_DURATION = 15

    fun clip(
        context: Context,
        srcPath: String,
        desPath: String,
        onClipStart: (() -> Unit)? = null,
        onSuccess: (() -> Unit)? = null,
        onFail: (() -> Unit)? = null
    ) {
        // -y overwrites an existing desPath. -ss 0 with -t 15 keeps the range from zero to fifteen
        // seconds. Because these options come before -i, FFmpeg applies them to the input.
        val cmd = arrayOf("-y", "-ss", "0", "-t", MAX_DURATION.toString(), "-i", srcPath, "-c", "copy", desPath)
        FFmpeg.getInstance(context).execute(cmd, object : ExecuteBinaryResponseHandler() {
            override fun onStart() {
                onClipStart?.invoke()
            }

            override fun onSuccess(message: String) {
                onSuccess?.invoke()
            }

            override fun onFailure(message: String) {
                onFail?.invoke()
            }
        })
    }
}
