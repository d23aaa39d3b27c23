package app.attention.api

import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.network.api.FollowApi
import com.tormeto.alnenor.model.ApiResult
import d.o.a.m.c_2
import d.o.a.m.f_2
import f.a.b0

class CollectionRemote : FollowApi {
    /**
     * Adds a collection by sourceId and source type; callers pass 1 for discover content and 2 for
     * articles.
     */
    override fun getFollowersPage(
        sourceId: Long, source: Int
    ): b0<f_2<ApiResult>> {
        val map = c_2().apply {
            a("sourceId", sourceId)
            a("source", source)
        }
        return HttpRequestFactory.buildRequest(AppConstants.hhyUrl+"/mine/collect", ApiResult::class.java, map)
    }

    /**
     * Posts only sourceId to the collection delete path, and unCollection uses it to remove a
     * collection.
     */
    override fun getFollowers(sourceId: Long): b0<f_2<ApiResult>> {
        val map = c_2().apply {
            a("sourceId", sourceId)
        }
        return HttpRequestFactory.buildRequest(AppConstants.hhyUrl+"/mine/collection/del", ApiResult::class.java, map)
    }

}
