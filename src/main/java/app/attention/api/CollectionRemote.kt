/*
 * Implements FollowApi with requests to collection paths under AppConstants.hhyUrl. Each method
 * packs its arguments into HttpParams and returns the Observable from
 * HttpRequestFactory.buildRequest, typed to ApiResult.
 */
package app.attention.api

import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.network.api.FollowApi
import com.tormeto.alnenor.model.ApiResult
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class CollectionRemote : FollowApi {
    override fun getFollowersPage(
        sourceId: Long, source: Int
    ): Observable<Response<ApiResult>> {
        // Both ids go in as request parameters, with source sent unchanged as an Int.
        val map = HttpParams().apply {
            put("sourceId", sourceId)
            put("source", source)
        }
        return HttpRequestFactory.buildRequest(AppConstants.hhyUrl+"/mine/collect", ApiResult::class.java, map)
    }

    /**
     * Sends only sourceId, to the collection delete path; getFollowersPage sends sourceId and
     * source to the collect path.
     */
    override fun getFollowers(sourceId: Long): Observable<Response<ApiResult>> {
        val map = HttpParams().apply {
            put("sourceId", sourceId)
        }
        return HttpRequestFactory.buildRequest(AppConstants.hhyUrl+"/mine/collection/del", ApiResult::class.java, map)
    }

}
