/*
 * Loads one page of favourites and reports the result to the view. The model's Observable is bound
 * to the view's lifecycle provider, wrapped by SchedulerTransformer, and then subscribed with a
 * LoadingObserver built on the same view; its success and failure hooks are the only points that
 * call back into the view.
 */
package discover.list

import com.lzy.okgo.model.Response
import app.mvp.BasePresenter
import app.lib.net.SchedulerTransformer
import com.tormeto.alnenor.model.discover.PublishList
import app.presenter.observer.LoadingObserver

class CollectionListPresenter(view: CollectionListContract.View) :
    BasePresenter<CollectionListContract.Model, CollectionListContract.View>(view),
    CollectionListContract.Presenter {

    override fun provideModel(): CollectionListContract.Model = CollectionListModel()

    override fun obtainCollectionList(page: Int, pageSize: Int, isRefresh: Boolean) {
        model.fetchCollectionList(page, pageSize)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<PublishList>(view) {
                override fun onSuccess(t: Response<PublishList>) {
                    // isRefresh is captured from the call, so each response carries the flag of
                    // the request that produced it.
                    view.obtainCollectionListSuccess(t.body(), isRefresh)
                }

                override fun onFailure(e: Throwable, message: String) {
                    view.showMessage(message)
                }
            })
    }
}
