/*
 * Loads the question list and the hot topic for a QAContractView. Each method takes a model
 * observable, ties it to the view's lifecycle provider, applies SchedulerTransformer and
 * subscribes, then hands the response body to a view callback. Failures of the list request reach
 * the user through showMessage.
 */
package app.qa

import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.model.qa.QuestionList

class QAPresenter(view: QAContract.QAContractView) : BasePresenter<QAContract.QAContractModel,
        QAContract.QAContractView>(view), QAContract.QAContractPresenter {
    override fun obtainQuestionList(dragType: Int, questionHeadId: Long,
                                    questionFootId: Long, pageSize: Int, isRefresh: Boolean) {
        model.obtainQuestionList(dragType, questionHeadId, questionFootId, pageSize)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<QuestionList>(view) {
                    override fun onSuccess(response: Response<QuestionList>) {
                        // isRefresh plays no part in the request and is only handed back to the
                        // view together with the result.
                        view.obtainQuestionListSuccess(response.body(), isRefresh)
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    override fun obtainHotTopic() {
        model.obtainHotTopic()
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<HomeRecommendBean>() {
                    override fun onSuccess(response: Response<HomeRecommendBean>) {
                        // Only the hotTopic field of the recommend response is passed on, and it
                        // may be null, as the view's nullable parameter allows.
                        view.obtainHotTopicSuccess(response.body().hotTopic)
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                    }
                })
    }

    /**
     * Supplies a new QAModel as this presenter's model.
     */
    override fun provideModel(): QAContract.QAContractModel {
        return QAModel()
    }
}
