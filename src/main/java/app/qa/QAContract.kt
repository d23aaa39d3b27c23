/*
 * Declares the view, model and presenter roles of the question list screen: the model returns OkGo
 * response observables, and the presenter turns each one into a view callback.
 */
package app.qa

import app.mvp.BaseView
import app.mvp.Model
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.model.qa.QuestionBean
import com.tormeto.alnenor.model.qa.QuestionList
import io.reactivex.Observable

interface QAContract {

    interface QAContractView : BaseView {
        fun obtainQuestionListSuccess(questionList: QuestionList, isRefresh: Boolean)
        fun obtainHotTopicSuccess(questionBean: QuestionBean?)
    }

    interface QAContractModel : Model {
        fun obtainQuestionList(dragType: Int, questionHeadId: Long, questionFootId: Long,
                               pageSize: Int): Observable<Response<QuestionList>>

        fun obtainHotTopic(): Observable<Response<HomeRecommendBean>>
    }

    interface QAContractPresenter {
        /**
         * Overrides inherit these defaults, so QAPresenter calls that leave them out send -1, -1
         * and 20, and isRefresh must then be passed by name.
         */
        fun obtainQuestionList(dragType: Int, questionHeadId: Long = -1, questionFootId: Long = -1,
                               pageSize: Int = 20, isRefresh: Boolean)

        fun obtainHotTopic()
    }

}
