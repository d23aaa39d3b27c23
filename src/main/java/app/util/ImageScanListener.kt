/*
 * Bridges a media scanner completion callback into an RxJava emitter, sending one true then
 * completing.
 */
package app.util

import android.media.MediaScannerConnection
import android.net.Uri
import io.reactivex.ObservableEmitter

/**
 * 相册更新广播
 * @param emitter 上游发射器
 */
class ImageScanListener(private val emitter: ObservableEmitter<Boolean>) :
  MediaScannerConnection.OnScanCompletedListener {
  override fun onScanCompleted(path: String?, uri: Uri?) {
    emitter.onNext(true)
    // Path and uri are ignored, so any scan result counts as success.
    emitter.onComplete()
  }
}
