/*
 * Backs the invite-answer screen by forwarding the user-list and invite requests to a new
 * QuestionApi, returning each observable untouched.
 */
package app.qa.invite

import app.config2.QuestionApi
import app.mvp.BaseModel
import com.tormeto.alnenor.model.qa.InviteUserList
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class InviteAnswerModel : BaseModel<QuestionApi>(), InviteAnswerContract.Model {

    /**
     * nickName is nullable and is passed straight on, so a null filter reaches getInviteAnswerList
     * as null.
     */
    override fun obtainInviteUserList(questionId: Long, nickName: String?, page: Int): Observable<Response<InviteUserList>> {
        return api.getInviteAnswerList(questionId, nickName, page)
    }

    override fun inviteAnswer(questionId: Long, inviteesId: Long): Observable<Response<Any>> {
        return api.inviteUser(questionId, inviteesId)
    }

    override fun obtainApi(): QuestionApi {
        return QuestionApi()
    }

}
