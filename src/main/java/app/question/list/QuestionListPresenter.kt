/*
 * Loads one page of questions and routes the outcome to the view. The model's request passes
 * through `SchedulerTransformer` and then through a lifecycle binding from the view before
 * `LoadingObserver` receives it.
 */
package app.question.list

import app.mvp.BasePresenter
import app.lib.net.SchedulerTransformer
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.qa.QuestionList

class QuestionListPresenter(view: QuestionListContract.View) :
    BasePresenter<QuestionListContract.Model, QuestionListContract.View>(view), QuestionListContract.Presenter {

    override fun provideModel(): QuestionListContract.Model {
        return QuestionListModel()
    }

    /**
     * The `isRefresh` flag is not sent to the model; it is captured by the observer and returned
     * to the view untouched on success.
     */
    override fun obtainQuestionList(userId: Long?, type: Int, page: Int, pageSize: Int, isRefresh: Boolean) {
        model.obtainQuestionList(userId, type, page, pageSize)
                .compose(SchedulerTransformer())
                .compose(view.lifecycleProvider().bindToLifecycle())
                .subscribe(object : LoadingObserver<QuestionList>(view) {
                    override fun onSuccess(value: Response<QuestionList>) {
                        // The parsed body is passed straight to the view without any check here.
                        view.obtainQuestionListSuccess(value.body(), isRefresh)
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        // On failure only the message reaches the view; no retry is attempted and
                        // the view's list state is not changed.
                        view.showMessage(msg)
                    }

                })
    }
}
