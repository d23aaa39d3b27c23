/*
 * Drives the screen by subscribing to Model observables and passing each response body to the
 * View. Every request follows the same order: bind to the view's lifecycle, apply
 * SchedulerTransformer, then subscribe with a LoadingObserver whose failure path shows the message
 * through the View. The detail request can zip the item with its comments so the View receives one
 * item that already carries its comment list.
 */
package app.support

import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.tormeto.alnenor.model.comment.CatServiceComment
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.tormeto.alnenor.model.mine.CatServiceList
import com.tormeto.alnenor.service.service.ICommentService
import com.lzy.okgo.model.Response
import io.reactivex.functions.BiFunction

class CatServicePresenter(view: CatServiceContract.View) :
    BasePresenter<CatServiceContract.Model, CatServiceContract.View>(view), CatServiceContract.Presenter {

    override fun provideModel(): CatServiceModel = CatServiceModel()

    override fun obtainCatServiceList(
        page: Int, pageSize: Int, types: String?,
        city: String, lon: Double?, lat: Double?, isRefresh: Boolean
    ) {
        // isRefresh is never sent to the Model; it only travels in the observer's closure and
        // reaches the View unchanged alongside findList.
        model.obtainCatServiceList(page, pageSize, types, city, lon, lat)
                .compose<Response<CatServiceList>>(view.lifecycleProvider().bindToLifecycle())
                .compose<Response<CatServiceList>>(SchedulerTransformer())
                .subscribe(object : LoadingObserver<CatServiceList>(view) {
                    override fun onSuccess(response: Response<CatServiceList>) {
                        view.obtainCatServiceListSuccess(response.body().findList, isRefresh)
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    override fun obtainMineCatServiceList() {
        // Both "mine" requests read aFindList instead of findList and always pass true as
        // isRefresh.
        model.obtainMineCatServiceList()
                .compose<Response<CatServiceList>>(view.lifecycleProvider().bindToLifecycle())
                .compose<Response<CatServiceList>>(SchedulerTransformer())
                .subscribe(object : LoadingObserver<CatServiceList>(view) {
                    override fun onSuccess(response: Response<CatServiceList>) {
                        view.obtainCatServiceListSuccess(response.body().aFindList, true)
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    override fun obtainMineCollectionCatServiceList() {
        model.obtainMineCollectionCatServiceList()
                .compose<Response<CatServiceList>>(view.lifecycleProvider().bindToLifecycle())
                .compose<Response<CatServiceList>>(SchedulerTransformer())
                .subscribe(object : LoadingObserver<CatServiceList>(view) {
                    override fun onSuccess(response: Response<CatServiceList>) {
                        view.obtainCatServiceListSuccess(response.body().aFindList, true)
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    override fun obtainCatServiceDetail(
        type: Int, tableId: Int,
        commentService: ICommentService<CatServiceComment>?
    ) {
        // Without a comment service, only the item request runs. With one, zip waits for both the
        // item response and the comment response, pairs them through CommentZipper, and fails the
        // whole chain if either source errors.
        val observable = if (commentService == null) model.obtainCatServiceItem(type, tableId) else
            model.obtainCatServiceItem(type, tableId)
                    .zipWith<Response<List<CatServiceComment>>, Response<CatServiceItem>>(
                            model.obtainCatServiceDetail(type, tableId, commentService), CommentZipper())
        // Both branches produce Observable<Response<CatServiceItem>>, so one subscription serves
        // the detail call with or without comments.
        observable.compose<Response<CatServiceItem>>(view.lifecycleProvider().bindToLifecycle())
                .compose<Response<CatServiceItem>>(SchedulerTransformer())
                .subscribe(object : LoadingObserver<CatServiceItem>(view) {
                    override fun onSuccess(response: Response<CatServiceItem>) {
                        view.obtainCatServiceDetailSuccess(response.body())
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }


    // Attaches the fetched comments to the item and wraps it in a fresh response
    private class CommentZipper : BiFunction<Response<CatServiceItem>, Response<List<CatServiceComment>>, Response<CatServiceItem>> {
        /**
         * Changes the item body in place rather than copying it, then builds a response that
         * reuses the original raw call and raw response, with false as the first argument to
         * Response.success.
         */
        override fun apply(item: Response<CatServiceItem>, comments: Response<List<CatServiceComment>>): Response<CatServiceItem> {
            // Whatever the comment body holds, including null, replaces the item's commentList.
            item.body().commentList = comments.body()
            return Response.success(false, item.body(), item.rawCall, item.rawResponse)
        }
    }
}
