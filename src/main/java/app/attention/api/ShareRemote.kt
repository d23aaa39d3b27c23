package app.attention.api

import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.network.api.FavoriteApi
import com.tormeto.alnenor.model.ApiResult
import d.o.a.m.c_2
import d.o.a.m.f_2
import f.a.b0

class ShareRemote : FavoriteApi {
    /**
     * Deletes one of the user's shares by shareId through the share delete path.
     */
    override fun getFavorite(shareId: Long): b0<f_2<ApiResult>> {
        val map = c_2().apply {
            a("shareId", shareId)
        }
        return HttpRequestFactory.buildRequest(AppConstants.hhyUrl+"/mine/share/del", ApiResult::class.java, map)
    }

}
