package account.user.message

import com.tormeto.alnenor.model.mine.UserMessageList
import app.mvp.BaseView
import d.o.a.m.f_2
import f.a.b0

interface UserMessageListContract {
    interface Model : app.lib.mvp.Model {

        fun requestUserMessageList(toUserId: Long, pageNo: Int, pageSize: Int): b0<f_2<UserMessageList>>

        fun sendMessageToUser(receiveUserId: Long,
                              message: String): b0<f_2<UserMessageList.MessageList>>
    }

    interface View : BaseView {

        /**
         * isRefresh is the same flag given to obtainUserMessageList, echoed back so the view can
         * tell a refresh from another page.
         */
        fun obtainUserMessageListSuccess(userMessageList: UserMessageList, isRefresh: Boolean)

        /**
         * Gets a single MessageList, not a whole UserMessageList.
         */
        fun sendMessageToUserSuccess(messageList: UserMessageList.MessageList)
    }

    interface Presenter {

        fun obtainUserMessageList(toUserId: Long, pageNo: Int, pageSize: Int, isRefresh: Boolean)

        fun sendMessageToUser(receiveUserId: Long, message: String)
    }
}
