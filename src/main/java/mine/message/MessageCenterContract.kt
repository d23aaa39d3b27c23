/*
 * Defines the three roles of the message center screen. The presenter takes paged requests and
 * asks the model for a reactive network response. It then reports each result to the view through
 * a matching success callback, while failures reach the view through showMessage from BaseView.
 */
package mine.message

import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.MessageCenter
import com.tormeto.alnenor.model.mine.PersonalMessageList
import com.tormeto.alnenor.model.mine.SystemMessageList
import io.reactivex.Observable
import app.mvp.BaseView

interface MessageCenterContract {

    interface View : BaseView {
        /**
         * isRefresh is the flag the presenter was called with, handed back unchanged so a
         * refreshed first page can be told from a later page.
         */
        fun obtainSystemMessageSuccess(systemMessageList: SystemMessageList, isRefresh: Boolean)

        fun obtainPersonalMessageSuccess(personalMessageList: PersonalMessageList, isRefresh: Boolean)

        fun obtainMessageInfoSuccess(messageCenter: MessageCenter)

        fun deleteChatSuccess()
    }

    interface Model : app.mvp.Model {
        fun obtainSystemMessage(pageNo: Int, pageSize: Int): Observable<Response<SystemMessageList>>

        /**
         * messageType is passed through unchanged to choose which personal messages are listed;
         * its values are not checked here.
         */
        fun obtainPersonalMessage(messageType: Int, pageNo: Int, pageSize: Int): Observable<Response<PersonalMessageList>>

        fun obtainMessageInfo(): Observable<Response<MessageCenter>>

        /**
         * Removes one private chat by id; since deleteChatSuccess carries no data, the caller must
         * remember which item it asked to remove.
         */
        fun deleteChat(id: Int): Observable<Response<ApiResult>>
    }

    interface Presenter {
        fun obtainSystemMessage(pageNo: Int, pageSize: Int, isRefresh: Boolean)
        fun obtainPersonalMessage(messageType: Int, pageNo: Int, pageSize: Int, isRefresh: Boolean)
        fun obtainMessageInfo()
        fun deleteChat(id: Int)
    }
}
