/*
 * Loads the levy list for the view: it asks LevyModel for the request, ties the subscription to
 * the view's lifecycle, applies SchedulerTransformer, and hands the result to the view or the
 * failure message to showMessage.
 */
package app.discover.levy

import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.lzy.okgo.model.Response

class LevyPresenter(view: LevyContract.View) :
    BasePresenter<LevyContract.Model, LevyContract.View>(view), LevyContract.Presenter {
    override fun obtainLevyList() {
        model.fetchLevyList()
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<HomeRecommendBean>(view) {
                override fun onSuccess(response: Response<HomeRecommendBean>) {
                    // levyList may be null; the view method takes a nullable list and receives it
                    // unchanged.
                    view.obtainLevyListSuccess(response.body().levyList)
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun provideModel(): LevyContract.Model {
        return LevyModel()
    }
}
