/*
 * Loads hot search terms for a SearchContract.View. obtainHotSearch takes the model's request,
 * binds it to the view's lifecycle provider and applies SchedulerTransformer. It then reports the
 * outcome back to the view.
 */
package app.discover.search

import com.tormeto.alnenor.model.discover.HotSearchBean
import app.discover.search.SearchContract.Model
import app.discover.search.SearchContract.Presenter
import app.discover.search.SearchContract.View
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import com.lzy.okgo.model.Response

class SearchPresenter(view: View) : BasePresenter<Model, View>(view), Presenter {

    override fun provideModel(): Model = SearchModel()

    override fun obtainHotSearch() {
        model.fetchHotSearch()
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : ResponseObserver<HotSearchBean>() {
                override fun onSuccess(response: Response<HotSearchBean>) {
                    view.obtainHotSearchSuccess(response.body().hotSearchList)
                }

                // On failure the view still gets obtainHotSearchSuccess, with null, before the
                // message is shown, so it hears back whether or not the request succeeds.
                override fun onFailure(e: Throwable, msg: String) {
                    view.obtainHotSearchSuccess(null)
                    view.showMessage(msg)
                }
            })
    }

}
