/*
 * Uploads a local file to the app's own server and turns the key that the server stores into a
 * public file URL. uploadFile may first compress a large image on the calling thread. It then
 * returns an Observable that fetches an upload token on the io scheduler and passes it to syncPut,
 * which sends the file in a blocking multipart POST. All uploads share one lazily created OkHttp
 * client.
 */
package app.upload

import android.content.Context
import com.qiniu.android.storage.UploadOptions
import com.tormeto.alnenor.model.UploadToken
import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.util.MediaFileUtils
import id.zelory.compressor.Compressor
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File
import java.io.IOException

object MediaManager {

    // 七牛的 UploadManager 只认七牛格式的凭证和它自己的上传域名, 文件改用 OkHttp 直接 POST 到服务端的 /upload
    private val sUploadClient: OkHttpClient by lazy { OkHttpClient() }

    private fun obtainUploadToken(): Observable<UploadToken> {
        return HttpRequestFactory.requestBody(url = AppConstants.hhyUrl + "/publish/token", clazz = UploadToken::class.java)
    }

    /**
     * 上传图片,视频
     */
    fun uploadFile(context: Context, file: File, key: String? = null, uploadOption: UploadOptions? = null): Observable<String> {
        // local starts as the given file and is replaced by a compressed copy only when it is a
        // large image. The steps below upload whatever local ends as.
        var local = file
        // Compression or rotation runs synchronously on the calling thread when uploadFile is called,
        // not later when the returned Observable is subscribed.
        if (!MediaFileUtils.isSmallFile(local.absolutePath)) {
            // Large images are compressed before upload
            if (MediaFileUtils.isImageFile(local.absolutePath)) {
                local = Compressor(context).compressToFile(local)

            } else {
                MediaFileUtils.rotateImage(local.absolutePath)
            }
        }

        val finalLocal = local
        // The chain emits one file, so it requests one token and yields one URL, for example
        // baseUrl + "/files/a.jpg" for the key "a.jpg". syncPut runs on the io thread that
        // delivers the token.
        return Observable.create<File> { source ->
            source.onNext(finalLocal)
            source.onComplete()
        }.flatMap { file2 -> obtainUploadToken().subscribeOn(Schedulers.io()) }
                .map { uploadTokenResult -> MediaManager.syncPut(finalLocal, key, uploadTokenResult.token) }
                .map { uploadedKey -> AppConstants.baseUrl + "/files/" + uploadedKey }
    }

    /**
     * 上传一个文件 (multipart: token, key, file), 返回服务端保存的 key
     */
    private fun syncPut(file: File, key: String?, token: String): String {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("token", token)
        // Without a key, no key field is sent, and the returned key comes from the server.
        if (key != null) {
            body.addFormDataPart("key", key)
        }
        body.addFormDataPart("file", file.name, RequestBody.create(null, file))
        val request = Request.Builder().url(AppConstants.baseUrl + "/upload").post(body.build()).build()
        // use closes the response on every path, including when IOException is thrown.
        sUploadClient.newCall(request).execute().use { response ->
            val json = JSONObject(response.body()?.string() ?: "{}")
            if (!response.isSuccessful) {
                throw IOException("upload failed: " + response.code() + " " + json.optString("error"))
            }
            // getString throws when a successful response has no "key".
            return json.getString("key")
        }
    }

}
