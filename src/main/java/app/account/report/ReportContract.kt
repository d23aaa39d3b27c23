/*
 * Declares the report screen's Model, View and Presenter. reportUser sends a text description with
 * optional picked images, and report sends a report type and a source number for a target id. Both
 * end in the single reportSuccess callback, so the View cannot tell which one finished.
 */
package app.account.report

import app.mvp.BaseView
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.picker.FileBean
import io.reactivex.Observable

interface ReportContract {

    interface Model : app.mvp.Model {
        fun reportUser(
            sourceId: Long,
            contentDesc: String,
            images: List<FileBean>?
        ): Observable<Response<ApiResult>>

        fun report(
            sourceId: Long,
            reportType: String,
            source: Int
        ): Observable<Response<ApiResult>>
    }

    interface View : BaseView {
        fun reportSuccess()
    }

    interface Presenter {
        fun reportUser(sourceId: Long, contentDesc: String, images: List<FileBean>?)

        fun report(
            sourceId: Long,
            reportType: String,
            source: Int
        )
    }
}
