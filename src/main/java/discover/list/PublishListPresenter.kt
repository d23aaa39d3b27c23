/*
 * Loads one page of a user's shared posts for the view. The model request is bound to the view's
 * lifecycle, passed through SchedulerTransformer and observed by a LoadingObserver; the outcome
 * reaches the view as either the list with its refresh flag or a message.
 */
package discover.list

import com.lzy.okgo.model.Response
import app.mvp.BasePresenter
import app.lib.net.SchedulerTransformer
import com.tormeto.alnenor.model.discover.PublishList
import app.presenter.observer.LoadingObserver

class PublishListPresenter(view: PublishListContract.View) :
    BasePresenter<PublishListContract.Model, PublishListContract.View>(view),
    PublishListContract.Presenter {

    override fun provideModel(): PublishListContract.Model = PublishListModel()

    override fun obtainPublishList(userId: Long?, page: Int, pageSize: Int, isRefresh: Boolean) {
        // userId is passed on even when null; this presenter does no check of its own.
        model.obtainPublishList(userId, page, pageSize)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<PublishList>(view) {
                override fun onSuccess(t: Response<PublishList>) {
                    // The body is forwarded together with the isRefresh from this call, so the
                    // flag always matches the request it belongs to.
                    view.obtainPublishListSuccess(t.body(), isRefresh)
                }

                override fun onFailure(e: Throwable, message: String) {
                    view.showMessage(message)
                }
            })

    }
}
