package app.network.api

import com.tormeto.alnenor.model.ApiResult
import d.o.a.m.f_2
import f.a.b0

/**
 * Fetches favorites by userId alone, and no paging parameter is declared.
 */
interface FavoriteApi {

    /**
     * 获取我的收藏
     */
    fun getFavorite(userId: Long): b0<f_2<ApiResult>>
}
