package app.discover.levy.detail

import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.tormeto.alnenor.model.discover.FindList
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.lzy.okgo.model.Response

class LevyDetailPresenter(view: LevyDetailContract.View) :
    BasePresenter<LevyDetailContract.Model, LevyDetailContract.View>(view), LevyDetailContract.Presenter {

    override fun obtainFeaturedLevyDetailList(levyId: Int) {
        model.fetchFeaturedLevyDetailList(levyId)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<FindList>(view) {
                override fun onSuccess(response: Response<FindList>) {
                    view.obtainFeaturedLevyDetailListSuccess(response.body())
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun obtainAllLevyDetailList(levyId: Int, page: Int, pageSize: Int, fromRefresh: Boolean) {
        // The model's filterByFriend / filterByHot are the page and the page size.
        model.fetchAllLevyDetailList(levyId, page, pageSize)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<FindList>(view) {
                override fun onSuccess(response: Response<FindList>) {
                    view.obtainAllLevyDetailListSuccess(response.body(), fromRefresh)
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun getLevyDetail(levyId: Int) {
        model.fetchLevyDetail(levyId)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<HomeRecommendBean.LevyListBean>(view) {
                override fun onSuccess(response: Response<HomeRecommendBean.LevyListBean>) {
                    view.obtainLevyDetailSuccess(response.body())
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun provideModel(): LevyDetailContract.Model {
        return LevyDetailModel()
    }
}
