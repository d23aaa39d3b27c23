/*
 * Groups the Model, View and Presenter interfaces for inviting users to answer a question. The
 * presenter declares the calls to list invitable users and to send an invitation, and the view
 * declares the matching success callbacks.
 */
package app.qa.invite

import app.mvp.BaseView
import com.tormeto.alnenor.model.qa.InviteUserList
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface InviteAnswerContract {

    interface Model : app.mvp.Model {
        /**
         * 可邀请回答的用户列表，nickName 为 null 时不按昵称搜索
         */
        fun obtainInviteUserList(questionId: Long, nickName: String?, page: Int): Observable<Response<InviteUserList>>

        /**
         * 邀请用户回答问题
         */
        fun inviteAnswer(questionId: Long, inviteesId: Long): Observable<Response<Any>>
    }

    interface View : BaseView {
        fun obtainInviteUserListSuccess(inviteUserList: InviteUserList)

        /**
         * [position] 为被邀请用户所在的行
         */
        fun inviteAnswerSuccess(position: Int)
    }

    interface Presenter {
        /**
         * nickName defaults to null, so a caller can leave it out to list users without a name
         * search.
         */
        fun obtainInviteUserList(questionId: Long, nickName: String? = null, page: Int)

        /**
         * position is carried along so that inviteAnswerSuccess can update that row.
         */
        fun inviteAnswer(questionId: Long, inviteesId: Long, position: Int)
    }
}
