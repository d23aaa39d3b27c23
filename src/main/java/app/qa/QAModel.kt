/*
 * Serves the question list and the recommend info that carries the hot topic by forwarding each
 * call unchanged to a QuestionApi, which obtainApi supplies to the base model.
 */
package app.qa

import app.config2.QuestionApi
import app.mvp.BaseModel
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.model.qa.QuestionList
import io.reactivex.Observable

class QAModel : BaseModel<QuestionApi>(), QAContract.QAContractModel {
    override fun obtainQuestionList(dragType: Int, questionHeadId: Long, questionFootId: Long,
                                    pageSize: Int): Observable<Response<QuestionList>> {
        return api.getQuestionList(dragType, questionHeadId, questionFootId, pageSize)
    }

    override fun obtainHotTopic(): Observable<Response<HomeRecommendBean>> {
        return api.getRecommendInfo()
    }

    /**
     * Each call creates a new QuestionApi instance.
     */
    override fun obtainApi(): QuestionApi {
        return QuestionApi()
    }

}
