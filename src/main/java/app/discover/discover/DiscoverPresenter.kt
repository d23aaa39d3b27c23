/*
 * Runs three separate loads for the discover screen: the paged feed, the banners and the
 * recommended levy list. For each one it takes the Observable from the model, binds it to the
 * view's lifecycle so it ends at ON_DESTROY, applies SchedulerTransformer, and passes the unpacked
 * body to the matching view callback. Only the feed load goes through a LoadingObserver on the
 * view and reports failures through showMessage. The other two loads use a plain ResponseObserver
 * and ignore errors. The three calls do not depend on each other, so their results can arrive in
 * any order.
 */
package app.discover.discover

import androidx.lifecycle.Lifecycle
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.tormeto.alnenor.model.discover.BannerList
import com.tormeto.alnenor.model.discover.DiscoverList
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.lzy.okgo.model.Response

class DiscoverPresenter(view: DiscoverContract.View) :
    BasePresenter<DiscoverContract.Model, DiscoverContract.View>(view),
    DiscoverContract.Presenter {

    /**
     * isRefresh is never sent to the server; the closure only carries it so that
     * obtainDiscoverListSuccess can tell a refresh from a further page.
     */
    override fun obtainDiscoverList(
        dragType: Int,
        type: Int,
        dynamicType: Int,
        dynamicHeadId: Long,
        dynamicFootId: Long,
        pageSize: Int,
        isRefresh: Boolean
    ) {
        model.obtainDiscoverList(
            dragType,
            type,
            dynamicType,
            dynamicHeadId,
            dynamicFootId,
            pageSize
        ).compose(view.lifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<DiscoverList>(view) {
                override fun onSuccess(response: Response<DiscoverList>) {
                    // The this@DiscoverPresenter label makes sure this is the presenter's view and
                    // not a view member that LoadingObserver might expose.
                    this@DiscoverPresenter.view.obtainDiscoverListSuccess(
                        response.body(),
                        isRefresh
                    )
                }

                override fun onFailure(e: Throwable, msg: String) {
                    this@DiscoverPresenter.view.showMessage(msg)
                }
            })
    }

    override fun obtainBanner() {
        model.obtainBanner()
            .compose(view.lifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .compose(SchedulerTransformer())
            .subscribe(object : ResponseObserver<BannerList>() {
                override fun onSuccess(response: Response<BannerList>) {
                    // Of the response body, only focusImgList reaches the view.
                    view.obtainBannerSuccess(response.body().focusImgList)
                }

                // Left empty, so a failed banner load leaves the view unchanged and shows no
                // message.
                override fun onFailure(e: Throwable, msg: String) {

                }
            })
    }

    override fun obtainRecommendLevyList() {
        model.obtainRecommendLevyList()
            .compose(view.lifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .compose(SchedulerTransformer())
            .subscribe(object : ResponseObserver<HomeRecommendBean>() {
                override fun onSuccess(response: Response<HomeRecommendBean>) {
                    // Only levyList from the body is passed on, and a failure below is dropped
                    // just as it is for banners.
                    view.obtainRecommendLevyListSuccess(response.body().levyList)
                }

                override fun onFailure(e: Throwable, msg: String) {

                }
            })
    }

    override fun provideModel(): DiscoverContract.Model {
        return DiscoverModel()
    }
}
