/*
 * Declares the private-message contract: the presenter loads a page of messages with a given user
 * and sends new messages. The view receives the page with its refresh flag, the sent message, or
 * the unsent text when a send fails.
 */
package account.user.message

import com.tormeto.alnenor.model.mine.UserMessageList
import app.mvp.BaseView
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface UserMessageListContract {
    interface Model : app.mvp.Model {

        fun requestUserMessageList(toUserId: Long, pageNo: Int, pageSize: Int): Observable<Response<UserMessageList>>

        fun sendMessageToUser(receiveUserId: Long,
                              message: String): Observable<Response<UserMessageList.MessageList>>
    }

    interface View : BaseView {

        /**
         * isRefresh is the value the caller gave obtainUserMessageList, returned unchanged.
         */
        fun obtainUserMessageListSuccess(userMessageList: UserMessageList, isRefresh: Boolean)

        fun sendMessageToUserSuccess(messageList: UserMessageList.MessageList)

        /**
         * Gets back the text that failed to send.
         */
        fun sendMessageToUserFailure(message: String)
    }

    interface Presenter {

        fun obtainUserMessageList(toUserId: Long, pageNo: Int, pageSize: Int, isRefresh: Boolean)

        fun sendMessageToUser(receiveUserId: Long, message: String)
    }
}
