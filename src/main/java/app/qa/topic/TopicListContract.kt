/*
 * Declares the model, view and presenter contracts for a topic list. The list is loaded in one
 * request with no arguments or paging and is delivered to the view as a QuestionList.
 */
package app.qa.topic

import app.mvp.BaseView
import com.tormeto.alnenor.model.qa.QuestionList
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface TopicListContract {

    interface Model : app.mvp.Model {
        /**
         * 加载话题列表数据
         */
        fun loadTopicList(): Observable<Response<QuestionList>>
    }

    interface View : BaseView {
        /**
         * 加载话题列表成功
         */
        fun obtainTopicListSuccess(questionList: QuestionList)

    }

    interface Presenter {
        /**
         * 加载话题列表
         */
        fun obtainTopicList()
    }
}
