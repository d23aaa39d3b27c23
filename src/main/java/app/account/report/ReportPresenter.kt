/*
 * Drives the report screen. Each call gets an Observable from ReportModel, keeps it alive until
 * the View's ON_DESTROY, applies SchedulerTransformer and subscribes with a LoadingObserver on the
 * View. Success becomes reportSuccess and failure becomes a shown message.
 */
package app.account.report

import androidx.lifecycle.Lifecycle
import app.mvp.BasePresenter
import app.lib.net.SchedulerTransformer
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.picker.FileBean

class ReportPresenter(view: ReportContract.View) :
    BasePresenter<ReportContract.Model, ReportContract.View>(view),
    ReportContract.Presenter {

    override fun reportUser(sourceId: Long, contentDesc: String, images: List<FileBean>?) {
        // bindUntilEvent(ON_DESTROY) keeps the uploads and the report running through pause and
        // stop, ending only when the View is destroyed.
        model.reportUser(sourceId, contentDesc, images)
            .compose(
                view.lifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY)
            )
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<ApiResult>(view) {
                override fun onSuccess(response: Response<ApiResult>) {
                    // The ApiResult body is not inspected; any response that LoadingObserver
                    // passes to onSuccess counts as a successful report.
                    view.reportSuccess()
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun report(
        sourceId: Long,
        reportType: String,
        source: Int
    ) {
        model.report(sourceId, reportType, source)
            .compose(view.lifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<ApiResult>(view) {
                override fun onSuccess(response: Response<ApiResult>) {
                    view.reportSuccess()
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun provideModel(): ReportContract.Model {
        return ReportModel()
    }
}
