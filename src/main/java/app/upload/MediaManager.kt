package app.upload

import android.content.Context
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.tormeto.alnenor.model.UploadToken
import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.util.MediaFileUtils
import id.zelory.compressor.Compressor
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File

object MediaManager {

    private val sUploadManager: UploadManager by lazy { UploadManager() }

    private fun obtainUploadToken(): Observable<UploadToken> {
        return HttpRequestFactory.requestBody(url = AppConstants.hhyUrl + "/publish/token", clazz = UploadToken::class.java)
    }

    /**
     * 上传图片,视频
     */
    fun syncPut(context: Context, file: File, key: String? = null, uploadOption: UploadOptions? = null): Observable<String> {
        var local = file
        // Compression or rotation runs synchronously on the calling thread when syncPut is called,
        // not later when the returned Observable is subscribed.
        if (!MediaFileUtils.isSmallFile(local.absolutePath)) {
            // Large images are compressed before upload
            if (MediaFileUtils.isImageFile(local.absolutePath)) {
                local = Compressor(context).compressToFile(local)

            } else {
                MediaFileUtils.rotateImage(local.absolutePath)
            }
        }

        // Captures the file that is actually uploaded, which is the compressed copy when
        // compression ran.
        val finalLocal = local
        // Each subscription fetches a fresh upload token, uploads the file with it, then maps the
        // response key to a URL on the fixed media host.
        return Observable.create<File> { source ->
            source.onNext(finalLocal)
            source.onComplete()
        }.flatMap { file2 -> obtainUploadToken().subscribeOn(Schedulers.io()) }
                .map { uploadTokenResult -> MediaManager.sUploadManager.syncPut(finalLocal, key, uploadTokenResult.token, uploadOption) }
                .map { responseInfo -> AppConstants.baseUrl + "/files/" + responseInfo.response.getString("key") }
    }

}
