/*
 * Loads one foster item together with its comments and delivers them to the view as a single item.
 */
package app.foster.detail

import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.comment.CatServiceComment
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.tormeto.alnenor.service.service.ICommentService

class FosterDetailPresenter(view: FosterDetailContract.View2) : BasePresenter<FosterDetailContract.Model, FosterDetailContract.View2>(view), FosterDetailContract.Presenter {
    override fun obtainFosterDetail(type: Int, tableId: Int, commentService: ICommentService<CatServiceComment>) {
        // zipWith subscribes both requests and waits for one emission from each.
        // FosterDetailZipper then sets the comment list on the item body and rebuilds the
        // Response, so the view sees one combined result. If either request fails, the zipped
        // stream errors and onFailure shows the message instead.
        model.obtainFosterItem(type, tableId)
                .zipWith(model.obtainFosterComments(type, tableId, commentService), FosterDetailZipper())
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<CatServiceItem>(view) {
                    override fun onSuccess(response: Response<CatServiceItem>) = view.obtainFosterDetailSuccess(response.body())

                    override fun onFailure(e: Throwable, msg: String) = view.showMessage(msg)

                })
    }

    override fun provideModel(): FosterDetailRemoteModel {
        return FosterDetailRemoteModel()
    }
}
