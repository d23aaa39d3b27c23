/*
 * Implements the contract's model by first running the uploads and body rewrite, then sending the
 * prepared fields, with attachments as a JSON string, to QuestionApi.
 */
package app.publish

import android.content.Context
import app.config2.QuestionApi
import app.lib.util.JsonUtils
import app.mvp.BaseModel
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import io.reactivex.Observable

class PublishQuestionModel : BaseModel<QuestionApi>(), PublishQuestionContract.Model {

    override fun obtainApi(): QuestionApi {
        return QuestionApi()
    }

    override fun publishQuestion(context: Context, title: CharSequence, content: CharSequence, atUserList: String?): Observable<Response<ApiResult>> {
        return PublishQuestionHelper.publishQuestion(context, title, content).flatMap {
            var attachAttrList = ""
            // A null list or a null JSON result both become an empty string before the API call.
            if (it.attachAttrList != null) {
                attachAttrList = JsonUtils.toJson(it.attachAttrList!!) ?: ""
            }
            api.publishQuestion(it.question, it.description, it.brief, it.coverUrl, attachAttrList,atUserList)
        }
    }
}
