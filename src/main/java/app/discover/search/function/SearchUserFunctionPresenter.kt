/*
 * Runs the user search and the attention-list load for a SearchUserFunctionContract.View. Each
 * method takes the model's Observable, binds it to the view's lifecycle provider, applies
 * SchedulerTransformer and subscribes a LoadingObserver built with the view. The response body
 * goes to the view's matching callback, together with the caller's isRefresh flag.
 */
package app.discover.search.function

import com.tormeto.alnenor.model.discover.SearchUserFunctionList
import com.tormeto.alnenor.model.mine.AttentionList
import app.discover.search.function.SearchUserFunctionContract.Model
import app.discover.search.function.SearchUserFunctionContract.Presenter
import app.discover.search.function.SearchUserFunctionContract.View
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response

class SearchUserFunctionPresenter(view: View) : BasePresenter<Model, View>(view), Presenter {

    override fun provideModel(): SearchUserFunctionModel = SearchUserFunctionModel()

    /**
     * The parameter named pageNo is the contract's pageNum and is passed to the model as it is.
     */
    override fun searchUserResult(condition: String, pageNo: Int, pageSize: Int, isRefresh: Boolean) {
        model.searchUser(condition, pageNo, pageSize)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<SearchUserFunctionList>(view) {
                override fun onSuccess(response: Response<SearchUserFunctionList>) {
                    view.searchUserResultSuccess(response.body(), isRefresh)
                }

                // A failure only shows the message, and no list callback reaches the view.
                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun obtainAttentionList(pageNo: Int, pageSize: Int, isRefresh: Boolean) {
        model.fetchAttentionList(pageNo, pageSize)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<AttentionList>(view) {
                override fun onSuccess(response: Response<AttentionList>) {
                    view.obtainAttentionListSuccess(response.body(), isRefresh)
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

}
