/*
 * Declares one Observable-returning request for a user's activity list, paged by lastId and size.
 */
package app.network.api

import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface ActivityApi {
    /**
     * 活动列表
     */
    fun getActivityList(
        userId: Long,
        lastId: Long,
        size: Int
    ): Observable<Response<Any>>


}
