package app.discover.search.function

import com.tormeto.alnenor.model.discover.SearchUserFunctionList
import com.tormeto.alnenor.model.mine.AttentionList
import app.discover.search.function.SearchUserFunctionContract.Model
import app.discover.search.function.SearchUserFunctionContract.Presenter
import app.discover.search.function.SearchUserFunctionContract.View
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import d.o.a.m.f_2

class SearchUserFunctionPresenter(view: View) : BasePresenter<Model, View>(view), Presenter {

    /**
     * The narrower return type is allowed as a covariant override of provideModel.
     */
    override fun provideModel(): SearchUserFunctionModel = SearchUserFunctionModel()

    /**
     * The parameter is named pageNo while the interface says pageNum; named-argument calls through
     * the interface must use pageNum.
     */
    override fun searchUserResult(condition: String, pageNo: Int, pageSize: Int, isRefresh: Boolean) {
        model.searchUser(condition, pageNo, pageSize)
            .a(view.lifecycleProvider().b())
            .a(SchedulerTransformer())
            .a(object : LoadingObserver<SearchUserFunctionList>(view) {
                override fun onSuccess(response: f_2<SearchUserFunctionList>) {
                    view.searchUserResultSuccess(response.a(), isRefresh)
                }

                // On failure only the message is shown; neither of the view's list callbacks runs
                // for this request.
                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    /**
     * isRefresh is not read here, only echoed back to the view on success.
     */
    override fun obtainAttentionList(pageNo: Int, pageSize: Int, isRefresh: Boolean) {
        model.fetchAttentionList(pageNo, pageSize)
            .a(view.lifecycleProvider().b())
            .a(SchedulerTransformer())
            .a(object : LoadingObserver<AttentionList>(view) {
                override fun onSuccess(response: f_2<AttentionList>) {
                    view.obtainAttentionListSuccess(response.a(), isRefresh)
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

}
