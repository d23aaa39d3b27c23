/*
 * Declares the view, model and presenter roles for publishing an answer, and for loading one
 * answer together with its first page of comments.
 */
package app.qa.answer

import app.mvp.BaseView
import app.mvp.Model
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.comment.AnswerComment
import com.tormeto.alnenor.model.qa.AnswerBean
import com.tormeto.alnenor.service.service.ICommentService
import io.reactivex.Observable

interface AnswerContract {

    interface AnswerContractView : BaseView {
        fun obtainAnswerDetailSuccess(answerBean: AnswerBean)

        /**
         * Takes no argument, so the AnswerBean returned by publishing does not reach the view.
         */
        fun publishAnswerSuccess()
    }

    interface AnswerContractModel : Model {
        fun publishAnswer(questionId: Long, questionUserId: Long, answerContent: CharSequence, atUserList: String?): Observable<Response<AnswerBean>>

        /**
         * The comment source comes in as a parameter rather than from the model's own QuestionApi.
         */
        fun obtainCommentList(answerId: Long, commentService: ICommentService<AnswerComment>, pageSize: Int): Observable<Response<MutableList<AnswerComment>>>

        fun obtainAnswerDetail(answerId: Long): Observable<Response<AnswerBean>>
    }

    interface AnswerContractPresenter {
        fun publishAnswer(questionId: Long, questionUserId: Long, answerContent: CharSequence, atUserList: String?)
        fun obtainAnswerDetail(answerId: Long, commentService: ICommentService<AnswerComment>, pageSize: Int)
    }

}
