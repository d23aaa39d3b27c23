package app.qa.topic

import app.mvp.BaseView
import com.tormeto.alnenor.model.qa.QuestionList
import d.o.a.m.f_2
import f.a.Observable

interface TopicListContract {

    /**
     * Takes no arguments, so the topic list has no paging or filtering.
     */
    interface Model : app.mvp.Model {
        /**
         * 加载话题列表数据
         */
        fun loadTopicList(): Observable<f_2<QuestionList>>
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
