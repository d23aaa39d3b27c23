/*
 * Defines the model, view and presenter contracts for the question detail screen. The presenter
 * takes a question id, plus page arguments for answers, and asks the model for observable
 * responses. It then reports either the question or one page of answers back to the view.
 */
package app.qa.detail

import app.mvp.BaseView
import com.tormeto.alnenor.model.qa.AnswerList
import com.tormeto.alnenor.model.qa.QuestionBean
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface QuestionDetailContract {

    interface Model : app.mvp.Model {
        /**
         * 问题详情
         */
        fun loadQuestionDetail(questionId: Long): Observable<Response<QuestionBean>>

        /**
         * 回答列表
         * @param pageNo 当前页码
         * @param pageSize 每页条数
         */
        fun loadAnswerList(questionId: Long, pageNo: Int, pageSize: Int): Observable<Response<AnswerList>>

    }

    interface View : BaseView {

        fun obtainQuestionDetailSuccess(questionBean: QuestionBean)

        /**
         * isRefresh is passed through unchanged from obtainAnswerList, so the view learns which
         * kind of request produced this page.
         */
        fun obtainAnswerListSuccess(answerList: AnswerList, isRefresh: Boolean)


    }

    interface Presenter {


        fun obtainQuestionDetail(questionId: Long)

        fun obtainAnswerList(questionId: Long, pageNo: Int, pageSize: Int, isRefresh: Boolean)
    }
}
