/*
 * Implements the report Model over the account API. reportUser uploads any picked images through
 * MediaManager, joins the returned URLs with commas and then sends the content report; report
 * forwards its arguments unchanged.
 */
package app.account.report

import account.countdown.MineApi as AccountApi
import app.core.AppEnv
import app.mvp.BaseModel
import app.upload.MediaManager
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.picker.FileBean
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

class ReportModel : BaseModel<AccountApi>(), ReportContract.Model {

    // Uploads one picked file and emits its remote URL
    object FileUploadMapper : Function<FileBean, Observable<String>> {
        /**
         * Builds a File from the picked path and uploads it with the application context from
         * AppEnv.
         */
        override fun apply(fileBean: FileBean): Observable<String> {
            val file = File(fileBean.path)
            return MediaManager.uploadFile(AppEnv.getApplication(), file)
        }
    }

    override fun reportUser(
        sourceId: Long,
        contentDesc: String,
        images: List<FileBean>?
    ): Observable<Response<ApiResult>> {
        // A null list and an empty list both skip uploading and send the report with a null image
        // field.
        if (images == null || images.isEmpty()) {
            return api.reportContent(sourceId, contentDesc, null)
        }
        // flatMap merges uploads as they finish, so URL order follows completion order, not the
        // order of images. toList waits for every upload, and any upload error ends the chain
        // before the report is sent.
        return Observable.fromIterable(images)
            .flatMap(FileUploadMapper)
            .toList()
            .toObservable()
            .flatMap<Response<ApiResult>>(object : Function<List<String>, Observable<Response<ApiResult>>> {
                override fun apply(urls: List<String>): Observable<Response<ApiResult>> {
                    // For urls [a, b] the builder holds a,b, with a trailing comma, and take drops
                    // the last character to give a,b.
                    val imgUrls = StringBuilder()
                    for (imgUrl in urls) {
                        imgUrls.append(imgUrl).append(",")
                    }
                    // Comma-joined URLs without the trailing comma
                    return api.reportContent(
                        sourceId,
                        contentDesc,
                        imgUrls.take(imgUrls.length - 1).toString()
                    )
                }
            })
    }

    override fun report(
        sourceId: Long,
        reportType: String,
        source: Int
    ): Observable<Response<ApiResult>> {
        return api.reportUser(sourceId, reportType, source)
    }

    override fun obtainApi(): AccountApi {
        return AccountApi()
    }
}
