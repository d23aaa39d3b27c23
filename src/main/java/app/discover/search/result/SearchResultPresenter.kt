/*
 * Drives the search result screen. Each of the four methods asks the model from provideModel for
 * one page of one kind of result and passes the body to the view's matching callback. Requests are
 * independent, so several can be in flight at once, and each is tied to the view's lifecycle
 * provider. The observer captures the caller's isRefresh flag and returns it with the page.
 * Failures surface only as a message.
 */
package app.discover.search.result

import com.tormeto.alnenor.model.discover.ExperienceList
import com.tormeto.alnenor.model.discover.FindList
import com.tormeto.alnenor.model.discover.SearchUserList
import com.tormeto.alnenor.model.qa.QuestionList
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response

/**
 * All four searches use the same chain in the same order: the view's lifecycleProvider().bindToLifecycle()
 * result, then SchedulerTransformer, then a LoadingObserver.
 */
class SearchResultPresenter(view: SearchResultContract.View) : BasePresenter<SearchResultContract.Model, SearchResultContract.View>(view), SearchResultContract.Presenter {

    /**
     * pageNo is forwarded as the contract's pageNum. For example, searchUserResult("abc", 2, 20,
     * false) requests page 2 with a page size of 20 and hands the result back with isRefresh
     * false.
     */
    override fun searchUserResult(condition: String, pageNo: Int, pageSize: Int, isRefresh: Boolean) {
        model.fetchUserResult(condition, pageNo, pageSize)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<SearchUserList>(view) {
                override fun onSuccess(response: Response<SearchUserList>) {
                    view.searchUserResultSuccess(response.body(), isRefresh)
                }

                // On failure only the message is shown; searchUserResultSuccess is not called, so
                // no list reaches the view.
                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    /**
     * type is passed to fetchGraphicResult unchanged and is not checked here.
     */
    override fun searchGraphicResult(
        type: Int,
        condition: String,
        pageNo: Int,
        pageSize: Int,
        isRefresh: Boolean
    ) {
        model.fetchGraphicResult(type, condition, pageNo, pageSize)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<FindList>(view) {
                override fun onSuccess(response: Response<FindList>) {
                    view.searchGraphicResultSuccess(response.body(), isRefresh)
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    /**
     * Same flow as searchUserResult; only the model call and the view callback differ.
     */
    override fun searchQaResult(
        condition: String,
        pageNo: Int,
        pageSize: Int,
        isRefresh: Boolean
    ) {
        model.fetchQaResult(condition, pageNo, pageSize)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<QuestionList>(view) {
                override fun onSuccess(response: Response<QuestionList>) {
                    view.searchQaResultSuccess(response.body(), isRefresh)
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    /**
     * Same flow again, ending in searchExperienceResultSuccess on success or a message on failure.
     */
    override fun searchExperienceResult(
        condition: String,
        pageNo: Int,
        pageSize: Int,
        isRefresh: Boolean
    ) {
        model.fetchExperienceResult(condition, pageNo, pageSize)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<ExperienceList>(view) {
                override fun onSuccess(response: Response<ExperienceList>) {
                    view.searchExperienceResultSuccess(response.body(), isRefresh)
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    /**
     * Returns a new SearchResultModel, the implementation this presenter pairs with the contract's
     * Model.
     */
    override fun provideModel(): SearchResultContract.Model = SearchResultModel()

}
