/*
 * Declares one call that fetches a user's favorites as an Observable of an ApiResult response.
 */
package app.network.api

import com.tormeto.alnenor.model.ApiResult
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface FavoriteApi {

    /**
     * 获取我的收藏
     */
    fun getFavorite(userId: Long): Observable<Response<ApiResult>>
}
