/*
 * Implements the private-message model by forwarding to MineApi with named arguments, so each
 * value goes to the parameter of the same name: sendMessageToUser calls sendPrivateMessage, and
 * requestUserMessageList calls getPrivateMessages.
 */
package account.user.message

import com.tormeto.alnenor.model.mine.UserMessageList
import account.countdown.MineApi
import app.mvp.BaseModel
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class UserMessageListModel : BaseModel<MineApi>(), UserMessageListContract.Model {

    override fun sendMessageToUser(
        receiveUserId: Long,
        message: String): Observable<Response<UserMessageList.MessageList>> {
        return api.sendPrivateMessage(receiveUserId = receiveUserId, message = message)
    }

    override fun requestUserMessageList(toUserId: Long, pageNo: Int, pageSize: Int): Observable<Response<UserMessageList>> {
        // For example, (42, 2, 20) becomes getPrivateMessages(toUserId = 42, pageNo = 2, pageSize
        // = 20).
        return api.getPrivateMessages(toUserId = toUserId, pageNo = pageNo, pageSize = pageSize)
    }

    override fun obtainApi(): MineApi {
        return MineApi()
    }
}
