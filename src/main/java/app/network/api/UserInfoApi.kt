/*
 * Declares three user calls keyed by userId, each returning an Observable of an ApiResult
 * response: basic info, a paged info page, and an update.
 */
package app.network.api

import com.tormeto.alnenor.model.ApiResult
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface UserInfoApi {
    /**
     * 用户基本信息
     */
    fun getUserInfo(userId: Long): Observable<Response<ApiResult>>

    /**
     * 用户信息页
     */
    fun getUserInfoPage(
        userId: Long,
        page: Int
    ): Observable<Response<ApiResult>>

    /**
     * 更新用户信息
     */
    fun updateUserInfo(userId: Long): Observable<Response<ApiResult>>

}
