/*
 * Drives the answer screen: publishing an answer, and loading an answer with its comments. Loading
 * runs the detail and comment requests together and joins them with AnswerCommentZipper, so the
 * view receives a single AnswerBean that already carries its comment list. Both methods report
 * errors through showMessage.
 */
package app.qa.answer

import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.comment.AnswerComment
import com.tormeto.alnenor.model.qa.AnswerBean
import com.tormeto.alnenor.service.service.ICommentService
import io.reactivex.functions.BiFunction

class AnswerPresenter(view: AnswerContract.AnswerContractView) : BasePresenter<AnswerContract.AnswerContractModel, AnswerContract.AnswerContractView>(view), AnswerContract.AnswerContractPresenter {
    override fun publishAnswer(questionId: Long, questionUserId: Long, answerContent: CharSequence, atUserList: String?) {
        model.publishAnswer(questionId, questionUserId, answerContent, atUserList)
                .compose(SchedulerTransformer())
                .compose(view.lifecycleProvider().bindToLifecycle())
                .subscribe(object : LoadingObserver<AnswerBean>(view) {
                    override fun onSuccess(response: Response<AnswerBean>) {
                        // The returned AnswerBean is dropped, and the view only learns that
                        // publishing succeeded.
                        view.publishAnswerSuccess()
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    override fun provideModel(): AnswerContract.AnswerContractModel {
        return AnswerModel()
    }

    override fun obtainAnswerDetail(answerId: Long, commentService: ICommentService<AnswerComment>, pageSize: Int) {
        // zipWith emits once both requests have emitted; if either one fails, the combined stream
        // fails and onFailure shows a single message. The same answerId keys the comment request.
        model.obtainAnswerDetail(answerId)
                .zipWith(model.obtainCommentList(answerId, commentService, pageSize), AnswerCommentZipper())
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<AnswerBean>(view) {
                    override fun onSuccess(response: Response<AnswerBean>) {
                        view.obtainAnswerDetailSuccess(response.body())
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })

    }

    // Puts the loaded comments into the answer detail and rebuilds the response around it
    class AnswerCommentZipper : BiFunction<Response<AnswerBean>,
            Response<MutableList<AnswerComment>>, Response<AnswerBean>> {
        override fun apply(t1: Response<AnswerBean>,
                           t2: Response<MutableList<AnswerComment>>): Response<AnswerBean> {
            // The detail bean is changed in place. For example, a detail bean with no comments
            // zipped with a response of 3 comments yields that same bean, now holding those 3.
            val answerBean = t1.body()
            answerBean.answerCommentList = t2.body()
            // The rebuilt response keeps the detail request's raw call and raw response, and the
            // comment response's raw data is dropped.
            return Response.success<AnswerBean>(false, answerBean, t1.rawCall, t1.rawResponse)
        }

    }

}
