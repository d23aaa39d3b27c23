/*
 * Builds the answer requests: the detail goes straight to QuestionApi, comments come from the
 * passed ICommentService, and publishing runs the content through PublishAnswerHelper before the
 * API call.
 */
package app.qa.answer

import app.config2.QuestionApi
import app.core.AppEnv
import app.lib.util.JsonUtils
import app.mvp.BaseModel
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.comment.AnswerComment
import com.tormeto.alnenor.model.qa.AnswerBean
import com.tormeto.alnenor.service.service.ICommentService
import io.reactivex.Observable

class AnswerModel : BaseModel<QuestionApi>(), AnswerContract.AnswerContractModel {
    override fun obtainCommentList(businessId: Long, commentService: ICommentService<AnswerComment>, pageSize: Int): Observable<Response<MutableList<AnswerComment>>> {
        // Rebuilds the comment response around a mutable copy of its body with the same raw call
        // and raw response, so it matches the MutableList type.
        return commentService.allCommentList(businessId, 0, pageSize).map { Response.success(false, it.body().toMutableList(), it.rawCall, it.rawResponse) }
    }

    override fun obtainAnswerDetail(answerId: Long): Observable<Response<AnswerBean>> {
        return api.getAnswerDetail(answerId)
    }

    override fun publishAnswer(questionId: Long, questionUserId: Long, answerContent: CharSequence, atUserList: String?): Observable<Response<AnswerBean>> {
        // flatMap sends the answer only after the helper emits, and an error from the helper ends
        // the chain before any API call is made.
        return PublishAnswerHelper.publishAnswer(AppEnv.getApplication(), questionId, questionUserId, answerContent)
                .flatMap {
                    // Attachments are sent as JSON, or as an empty string when there are none
                    val attachList: String = it.attachList?.let { list -> JsonUtils.toJson(list) } ?: ""
                    api.answerQuestion(questionId, questionUserId, it.content, it.brief, attachList, atUserList)
                }


    }

    override fun obtainApi(): QuestionApi {
        return QuestionApi()
    }

}
