/*
 * Drives the question detail screen. Each call fetches from QuestionDetailModel, binds the stream
 * to the view's lifecycle and applies SchedulerTransformer. It then hands the response body to the
 * view or shows the failure message. The question detail goes through LoadingObserver. The answer
 * list uses a plain ResponseObserver and calls hideLoading itself on both outcomes.
 */
package app.qa.detail

import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.tormeto.alnenor.model.qa.AnswerList
import com.tormeto.alnenor.model.qa.QuestionBean
import com.lzy.okgo.model.Response

class QuestionDetailPresenter(view: QuestionDetailContract.View) : BasePresenter<QuestionDetailContract.Model, QuestionDetailContract.View>(view),
    QuestionDetailContract.Presenter {

    override fun provideModel(): QuestionDetailContract.Model {
        return QuestionDetailModel()
    }

    override fun obtainQuestionDetail(questionId: Long) {
        model.loadQuestionDetail(questionId)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<QuestionBean>(view) {
                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }

                override fun onSuccess(response: Response<QuestionBean>) {
                    view.obtainQuestionDetailSuccess(response.body())
                }
            })
    }

    /**
     * No loading state is started in this method. Calling hideLoading(null) on both success and
     * failure ends any loading state the view shows, whichever way the request finishes.
     */
    override fun obtainAnswerList(questionId: Long, pageNo: Int, pageSize: Int, isRefresh: Boolean) {
        model.loadAnswerList(questionId, pageNo, pageSize)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : ResponseObserver<AnswerList>() {
                override fun onSuccess(response: Response<AnswerList>) {
                    view.hideLoading(null)
                    // isRefresh plays no part in the request itself; it is only carried in the
                    // closure to the view callback.
                    view.obtainAnswerListSuccess(response.body(), isRefresh)
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.hideLoading(null)
                    view.showMessage(msg)
                }
            })
    }


}
