/*
 * Supplies question-list pages by forwarding every argument unchanged to
 * `QuestionApi.getMyQuestionList` through the inherited `api` property.
 */
package app.question.list

import app.mvp.BaseModel
import app.config2.QuestionApi
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.qa.QuestionList
import io.reactivex.Observable

class QuestionListModel : BaseModel<QuestionApi>(), QuestionListContract.Model {

    override fun obtainApi(): QuestionApi {
        // Each call makes a new `QuestionApi`, which has no state of its own.
        return QuestionApi()
    }

    override fun obtainQuestionList(userId: Long?, type: Int, page: Int, pageSize: Int): Observable<Response<QuestionList>> {
        return api.getMyQuestionList(userId, type, page, pageSize)
    }
}
