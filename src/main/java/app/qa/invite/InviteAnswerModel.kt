package app.qa.invite

import app.config2.QuestionApi
import app.mvp.BaseModel
import com.tormeto.alnenor.model.qa.InviteUserList
import d.o.a.m.f_2
import f.a.Observable

class InviteAnswerModel : BaseModel<QuestionApi>(), InviteAnswerContract.Model {

    /**
     * nickName may be null; it is forwarded unchanged along with the page number.
     */
    override fun obtainInviteUserList(questionId: Long, nickName: String?, page: Int): Observable<f_2<InviteUserList>> {
        return getApi().getInviteAnswerList(questionId, nickName, page)
    }

    override fun inviteAnswer(questionId: Long, inviteesId: Long): Observable<f_2<Any>> {
        return getApi().inviteUser(questionId, inviteesId)
    }

    /**
     * Every call builds a new QuestionApi instance.
     */
    override fun obtainApi(): QuestionApi {
        return QuestionApi()
    }

}
