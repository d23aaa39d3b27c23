/*
 * Supplies topic list data by returning getRecommendTopics from a freshly created QuestionApi, so
 * the list is whatever that recommended-topics call yields.
 */
package app.qa.topic

import app.config2.QuestionApi
import app.mvp.BaseModel
import com.tormeto.alnenor.model.qa.QuestionList
import com.lzy.okgo.model.Response
import io.reactivex.Observable

/**
 * 话题列表M
 */
class TopicListModel : BaseModel<QuestionApi>(), TopicListContract.Model {

    override fun loadTopicList(): Observable<Response<QuestionList>> {
        return api.getRecommendTopics()
    }

    override fun obtainApi(): QuestionApi {
        return QuestionApi()
    }

}
