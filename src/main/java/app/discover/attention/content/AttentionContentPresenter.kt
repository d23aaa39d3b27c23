/*
 * Runs the two attention content requests and hands their results to the View. Each method starts
 * a model call, binds it to the view's lifecycle and applies the scheduler transformer. It then
 * subscribes an observer that passes the response body to the view on success and shows the
 * message on failure.
 */
package app.discover.attention.content

import app.mvp.BasePresenter
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.model.mine.AttentionContentList
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response

class AttentionContentPresenter(view: AttentionContentContract.View) : BasePresenter<AttentionContentContract.Model, AttentionContentContract.View>(view),
    AttentionContentContract.Presenter {
    /**
     * Uses a plain ResponseObserver rather than a LoadingObserver, so the view is not given to the
     * observer here. Only the recommendUserList field of the body is forwarded, and it may be
     * null.
     */
    override fun obtainRecommendUserList() {
        // bound to the view's lifecycle, scheduled, then observed
        model.fetchHomeRecommend()
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : ResponseObserver<HomeRecommendBean>() {
                override fun onSuccess(response: Response<HomeRecommendBean>) {
                    view.obtainRecommendUserListSuccess(response.body().recommendUserList)
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun obtainAttentionContentList(
        pageNo: Int,
        pageSize: Int,
        isRefresh: Boolean
    ) {
        // bound to the view's lifecycle, scheduled, then observed
        model.fetchAttentionContent(pageNo, pageSize)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<AttentionContentList>(view) {
                // isRefresh is captured from the call and returned unchanged, and it plays no part
                // in the request itself.
                override fun onSuccess(response: Response<AttentionContentList>) {
                    view.obtainAttentionContentListSuccess(response.body(), isRefresh)
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    /**
     * Returns a new AttentionContentModel on each call.
     */
    override fun provideModel(): AttentionContentContract.Model = AttentionContentModel()

}
