/*
 * Loads one page of recommended users through RecommendModel and passes the result to the View.
 * The request is bound to the view's lifecycle and scheduled. A LoadingObserver built with the
 * view reports success as the body plus the caller's isRefresh flag, and failure as a message.
 */
package app.discover.attention.recommend

import app.mvp.BasePresenter
import app.lib.net.SchedulerTransformer
import com.tormeto.alnenor.model.mine.RecommendUserList
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response

class AttentionRecommendPresenter(view: AttentionRecommendContract.View) : BasePresenter<AttentionRecommendContract.Model, AttentionRecommendContract.View>(view), AttentionRecommendContract.Presenter {

    override fun obtainRecommendUserList(pageNo: Int, pageSize: Int, isRefresh: Boolean) {
        // bound to the view's lifecycle, scheduled, then observed
        model.fetchRecommendUsers(pageNo, pageSize)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<RecommendUserList>(view) {
                override fun onSuccess(response: Response<RecommendUserList>) {
                    view.obtainRecommendUserListSuccess(response.body(), isRefresh)
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }

            })
    }

    /**
     * Returns a new RecommendModel on each call.
     */
    override fun provideModel(): AttentionRecommendContract.Model = RecommendModel()
}
