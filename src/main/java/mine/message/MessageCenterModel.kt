/*
 * Adapts the contract's model to MineApi. Each method forwards its arguments unchanged to one API
 * call and returns that call's Observable, with no caching, mapping or error handling of its own.
 */
package mine.message

import account.countdown.MineApi
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.MessageCenter
import com.tormeto.alnenor.model.mine.PersonalMessageList
import com.tormeto.alnenor.model.mine.SystemMessageList
import io.reactivex.Observable
import app.mvp.BaseModel

class MessageCenterModel : BaseModel<MineApi>(), MessageCenterContract.Model {

    /**
     * Builds the MineApi that the forwarding methods below reach through api.
     */
    override fun obtainApi(): MineApi = MineApi()

    override fun obtainSystemMessage(pageNo: Int, pageSize: Int): Observable<Response<SystemMessageList>> {
        return api.getSystemMessageList(pageNo, pageSize)
    }

    override fun obtainPersonalMessage(messageType: Int, pageNo: Int, pageSize: Int): Observable<Response<PersonalMessageList>> {
        return api.getPersonalMessageList(messageType, pageNo, pageSize)
    }

    override fun obtainMessageInfo(): Observable<Response<MessageCenter>> {
        return api.getMessageCenter()
    }

    /**
     * A chat deletion maps to the API's private message deletion, with the id sent as given.
     */
    override fun deleteChat(id: Int): Observable<Response<ApiResult>> {
        return api.deletePrivateMessage(id)
    }
}
