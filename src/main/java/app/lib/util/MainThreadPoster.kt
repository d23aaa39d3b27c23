/*
 * Queues a Runnable to run on the main thread through one shared Handler.
 */
package app.lib.util

import android.os.Handler
import android.os.Looper

object MainThreadPoster {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }
}
