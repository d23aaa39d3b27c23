package app.discover.search

import com.tormeto.alnenor.model.discover.HotSearchBean
import app.discover.search.SearchContract.Model
import app.discover.search.SearchContract.Presenter
import app.discover.search.SearchContract.View
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import d.o.a.m.f_2

class SearchPresenter(view: View) : BasePresenter<Model, View>(view), Presenter {

    override fun provideModel(): Model = SearchModel()

    /**
     * Observed with ResponseObserver, unlike the LoadingObserver used by the other search
     * presenters.
     */
    override fun obtainHotSearch() {
        model.fetchHotSearch()
            .a(view.lifecycleProvider().b())
            .a(SchedulerTransformer())
            .a(object : ResponseObserver<HotSearchBean>() {
                override fun onSuccess(response: f_2<HotSearchBean>) {
                    view.obtainHotSearchSuccess(response.a().hotSearchList)
                }

                override fun onFailure(e: Throwable, msg: String) {
                    // Failure still reaches the success callback, with null, before the message is
                    // shown.
                    view.obtainHotSearchSuccess(null)
                    view.showMessage(msg)
                }
            })
    }

}
