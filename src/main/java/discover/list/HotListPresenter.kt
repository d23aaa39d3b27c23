/*
 * Loads one page of the hot list and hands it to the view. The request is bound to the view's
 * lifecycle, passed through SchedulerTransformer and subscribed with a LoadingObserver tied to the
 * view; success goes to obtainHotListSuccess and failure becomes a message.
 */
package discover.list

import com.lzy.okgo.model.Response
import app.mvp.BasePresenter
import app.lib.net.SchedulerTransformer
import com.tormeto.alnenor.model.discover.PublishList
import app.presenter.observer.LoadingObserver

class HotListPresenter(view: HotListContract.View) :
    BasePresenter<HotListContract.Model, HotListContract.View>(view),
    HotListContract.Presenter {

    override fun provideModel(): HotListContract.Model = HotListModel()

    override fun obtainPublishList(page: Int, pageSize: Int, isRefresh: Boolean) {
        // The binding has to be composed before subscribing, otherwise the request is not tied to
        // the view's lifecycle.
        model.fetchHotList(page, pageSize)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<PublishList>(view) {
                override fun onSuccess(t: Response<PublishList>) {
                    // The isRefresh passed in is returned with the body, so overlapping calls each
                    // keep their own flag.
                    view.obtainHotListSuccess(t.body(), isRefresh)
                }

                override fun onFailure(e: Throwable, message: String) {
                    view.showMessage(message)
                }
            })

    }
}
