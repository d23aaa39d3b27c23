/*
 * Implements the question detail model by forwarding each request straight to a QuestionApi built
 * in obtainApi. Each observable is returned unchanged, with no caching, paging logic or error
 * handling here.
 */
package app.qa.detail

import app.config2.QuestionApi
import app.mvp.BaseModel
import com.tormeto.alnenor.model.qa.AnswerList
import com.tormeto.alnenor.model.qa.QuestionBean
import com.lzy.okgo.model.Response
import io.reactivex.Observable

/**
 * 问题详情M
 */
class QuestionDetailModel : BaseModel<QuestionApi>(), QuestionDetailContract.Model {

    override fun loadQuestionDetail(questionId: Long): Observable<Response<QuestionBean>> {
        return api.getQuestionDetail(questionId)
    }

    override fun loadAnswerList(questionId: Long, pageNo: Int, pageSize: Int): Observable<Response<AnswerList>> {
        return api.getAnswerList(questionId, pageNo, pageSize)
    }

    /**
     * Returns a new QuestionApi instance on every call.
     */
    override fun obtainApi(): QuestionApi {
        return QuestionApi()
    }

}
