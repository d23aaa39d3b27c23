/*
 * Drives the reminder screen. Each call asks the Model for an Observable, ties it to the View's
 * lifecycle, applies SchedulerTransformer and subscribes with a LoadingObserver built on the View.
 * On success the matching View callback runs; on failure the View shows the failure message. All
 * four requests follow this same chain, and provideModel supplies a RemindModelImpl to the base
 * presenter.
 */
package app.account.remind

import app.mvp.BasePresenter
import app.lib.net.SchedulerTransformer
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.mine.RemindBean
import com.tormeto.alnenor.model.mine.RemindListResponse

class RemindPresenter(view: RemindContract.View) :
    BasePresenter<RemindContract.Model, RemindContract.View>(view),
    RemindContract.Presenter {

    override fun obtainRemindList(pageNo: Int, pageSize: Int, isRefresh: Boolean) {
        // bindToLifecycle comes first, so the subscription is disposed when the View's lifecycle
        // reaches the end event that matches the one at which it was bound; after that, no
        // callback reaches a View that is gone.
        model.obtainRemindList(pageNo, pageSize)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<RemindListResponse>(view) {
                override fun onSuccess(response: Response<RemindListResponse>) {
                    // isRefresh is captured from the call, not from the response, so overlapping
                    // requests each report the flag they started with.
                    view.obtainRemindListSuccess(response.body(), isRefresh)
                }

                // msg comes from LoadingObserver and e is unused, so the View sees only the text.
                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun obtainHistoryRemindList(pageNo: Int, pageSize: Int, isRefresh: Boolean) {
        model.obtainHistoryRemindList(pageNo, pageSize)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<RemindListResponse>(view) {
                override fun onSuccess(response: Response<RemindListResponse>) {
                    view.obtainHistoryRemindListSuccess(response.body(), isRefresh)
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun addRemind(
        remindType: Int,
        remindName: String,
        planTime: Long,
        remindTime: Long,
        repeatCycle: Int,
        petId: Long?,
        remark: String?,
        noticeMsg: String?
    ) {
        model.addRemind(
            remindType,
            remindName,
            planTime,
            remindTime,
            repeatCycle,
            petId,
            remark,
            noticeMsg
        )
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<RemindBean>(view) {
                override fun onSuccess(response: Response<RemindBean>) {
                    // The returned RemindBean is not passed on; the View gets no data, only the
                    // signal that the add succeeded.
                    view.addRemindSuccess()
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun deleteRemind(remindId: Int) {
        model.deleteRemind(remindId)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<RemindBean>(view) {
                override fun onSuccess(response: Response<RemindBean>) {
                    view.deleteRemindSuccess()
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun provideModel(): RemindContract.Model {
        return RemindModelImpl()
    }
}
