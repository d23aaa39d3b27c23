package app.network.api

import com.tormeto.alnenor.model.ApiResult
import d.o.a.m.f_2
import f.a.b0

/**
 * The page call continues from followId, unlike the first call, which takes only userId.
 */
interface FollowApi {

    /**
     * 我的关注
     */
    fun getFollowers(userId: Long): b0<f_2<ApiResult>>

    /**
     * 关注翻页
     */
    fun getFollowersPage(userId: Long, followId: Int): b0<f_2<ApiResult>>


}
