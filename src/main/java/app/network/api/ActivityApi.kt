package app.network.api

import d.o.a.m.f_2
import f.a.b0

/**
 * Paging uses lastId and size rather than a page number.
 */
interface ActivityApi {
    /**
     * 活动列表
     */
    fun getActivityList(
        userId: Long,
        lastId: Long,
        size: Int
    ): b0<f_2<Any>>


}
