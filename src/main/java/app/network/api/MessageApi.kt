/*
 * Declares message-center and per-user message list requests plus an unread-count request, each
 * returning an Observable.
 */
package app.network.api

import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.common.UnReadNumBean
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface MessageApi {
    /**
     * 消息中心
     *
     * @param type   消息类型
     * @param lastId 最后一条消息的id
     */
    fun getMessages(type: Int, lastId: Int?): Observable<Response<ApiResult>>

    /**
     * 获取用户哈友消息列表
     */
    fun getUserMessages(userId: Long, page: Int): Observable<Response<ApiResult>>

    /**
     * Takes no arguments and types its body as UnReadNumBean, unlike the ApiResult list calls.
     */
    fun getUnReadNum(): Observable<Response<UnReadNumBean>>
}
