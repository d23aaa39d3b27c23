package account.user.message

import com.tormeto.alnenor.model.mine.UserMessageList
import account.countdown.MineApi
import app.mvp.BaseModel
import d.o.a.m.f_2
import f.a.b0

class UserMessageListModel : BaseModel<MineApi>(), UserMessageListContract.Model {

    override fun sendMessageToUser(
        receiveUserId: Long,
        message: String): b0<f_2<UserMessageList.MessageList>> {
        // Named arguments map receiveUserId and message onto the api's receiveUserId and content.
        return api.sendPrivateMessage(receiveUserId = receiveUserId, content = message)
    }

    override fun requestUserMessageList(toUserId: Long, pageNo: Int, pageSize: Int): b0<f_2<UserMessageList>> {
        // pageNo and pageSize go to the api unchanged.
        return api.getPrivateMessages(toUserId = toUserId, pageNo = pageNo, pageSize = pageSize)
    }

    override fun obtainApi(): MineApi {
        return MineApi()
    }
}
