package app.attention.api

import app.account.AccountManager
import app.config.AppConstants
import app.event.EventPoster
import app.lib.net.HttpRequestFactory
import app.lib.net.SchedulerTransformer
import com.lzy.okgo.model.HttpParams
import com.tormeto.alnenor.lib.event.BaseEvent
import com.tormeto.alnenor.model.common.UnReadNumBean

/**
 * 未读消息数：从服务器取回后发出事件 9（更新消息），我的页签显示角标
 */
object MessageManager {

    private var unReadNum = 0

    fun getUnReadNumOrDefault(): Int = unReadNum

    fun updateUnReadNum() = request("/mine/message/unReadNum", HttpParams())

    fun readAllSystemMessages() = readAllByType(0)

    fun readAllByType(messageType: Int) =
        request("/mine/message/readAll", HttpParams().apply { put("messageType", messageType) })

    private fun request(path: String, params: HttpParams) {
        if (!AccountManager.getInstance().hasLogin()) {
            setUnReadNum(0)
            return
        }
        HttpRequestFactory.requestBody(url = AppConstants.hhyUrl + path, clazz = UnReadNumBean::class.java, params = params)
            .compose(SchedulerTransformer())
            .subscribe({ setUnReadNum(it.unReadNum) }, { })
    }

    private fun setUnReadNum(num: Int) {
        unReadNum = num
        EventPoster.post(BaseEvent(9))
    }
}
