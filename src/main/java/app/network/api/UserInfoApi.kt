package app.network.api

import com.tormeto.alnenor.model.ApiResult
import d.o.a.m.f_2
import f.a.b0

/**
 * All three calls are keyed by userId, and only the page call adds paging.
 */
interface UserInfoApi {
    /**
     * 用户基本信息
     */
    fun getUserInfo(userId: Long): b0<f_2<ApiResult>>

    /**
     * 用户信息页
     */
    fun getUserInfoPage(
        userId: Long,
        page: Int
    ): b0<f_2<ApiResult>>

    /**
     * 更新用户信息
     */
    fun updateUserInfo(userId: Long): b0<f_2<ApiResult>>

}
