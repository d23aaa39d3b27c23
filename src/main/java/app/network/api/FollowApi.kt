/*
 * Declares two calls for a user's follow list: a first fetch by userId, and a paged fetch that
 * also takes a followId.
 */
package app.network.api

import com.tormeto.alnenor.model.ApiResult
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface FollowApi {

    /**
     * 我的关注
     */
    fun getFollowers(userId: Long): Observable<Response<ApiResult>>

    /**
     * 关注翻页
     */
    fun getFollowersPage(userId: Long, followId: Int): Observable<Response<ApiResult>>


}
