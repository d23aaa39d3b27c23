package app.network.api

import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.common.UnReadNumBean
import d.o.a.m.f_2
import f.a.b0

/**
 * getMessages pages by a nullable lastId, while getUserMessages pages by page number.
 */
interface MessageApi {
    /**
     * 消息中心
     *
     * @param type   消息类型
     * @param lastId 最后一条消息的id
     */
    fun getMessages(type: Int, lastId: Int?): b0<f_2<ApiResult>>

    /**
     * 获取用户哈友消息列表
     */
    fun getUserMessages(userId: Long, page: Int): b0<f_2<ApiResult>>

    fun getUnReadNum(): b0<f_2<UnReadNumBean>>
}
