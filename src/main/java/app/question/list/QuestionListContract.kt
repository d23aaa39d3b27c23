/*
 * Defines the view, presenter and model roles for one paged question list. The presenter asks the
 * model for a page and hands the parsed list to the view along with the caller's `isRefresh` flag.
 * A null `userId` is the default on both lookup methods.
 */
package app.question.list

import app.mvp.BaseView
import app.mvp.IModel
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.qa.QuestionList
import io.reactivex.Observable

interface QuestionListContract {

    interface View : BaseView {
        fun obtainQuestionListSuccess(questionList: QuestionList, isRefresh: Boolean)
    }

    interface Presenter {
        fun obtainQuestionList(userId: Long? = null, type: Int, page: Int, pageSize: Int, isRefresh: Boolean)
    }

    interface Model : IModel {
        fun obtainQuestionList(userId: Long? = null, type: Int, page: Int, pageSize: Int): Observable<Response<QuestionList>>
    }
}
