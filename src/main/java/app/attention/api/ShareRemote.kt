/*
 * Implements FavoriteApi with a single request: getFavorite sends shareId to the share delete path
 * under AppConstants.hhyUrl and returns the Observable from HttpRequestFactory.buildRequest, typed
 * to ApiResult.
 */
package app.attention.api

import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.network.api.FavoriteApi
import com.tormeto.alnenor.model.ApiResult
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class ShareRemote : FavoriteApi {
    override fun getFavorite(shareId: Long): Observable<Response<ApiResult>> {
        val map = HttpParams().apply {
            put("shareId", shareId)
        }
        return HttpRequestFactory.buildRequest(AppConstants.hhyUrl+"/mine/share/del", ApiResult::class.java, map)
    }

}
