package app.support

import app.lib.net.HttpRequestFactory
import app.lib.net.ServerApi
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.tormeto.alnenor.model.mine.CatServiceList
import io.reactivex.Observable

/**
 * 猫服务与领养的接口
 */
class AdoptFeedbackModel : ServerApi {

    /**
     * 服务列表：types 为逗号连接的服务类型（null 为全部），有经纬度时按距离排序
     */
    fun obtainCatServiceList(
        page: Int, pageSize: Int, types: String?,
        city: String, lon: Double?, lat: Double?
    ): Observable<Response<CatServiceList>> {
        val params = HttpParams().apply {
            put("page", page)
            put("pageSize", pageSize)
            types?.let { put("types", it) }
            put("city", city)
            lon?.let { put("lon", it) }
            lat?.let { put("lat", it) }
        }
        return HttpRequestFactory.buildRequest<CatServiceList>(url = baseUrl + "/index/new_find/list", params = params)
    }

    /**
     * 我发布的服务（aFindList）
     */
    fun obtainMineCatServiceList(): Observable<Response<CatServiceList>> =
        HttpRequestFactory.buildRequest<CatServiceList>(url = baseUrl + "/mine/adopt/mine_list")

    /**
     * 我收藏的服务（aFindList）
     */
    fun obtainMineCollectionCatServiceList(): Observable<Response<CatServiceList>> =
        HttpRequestFactory.buildRequest<CatServiceList>(url = baseUrl + "/mine/adopt/collection_list")

    /**
     * 服务或领养详情
     */
    fun obtainCatServiceItem(type: Int, tableId: Int): Observable<Response<CatServiceItem>> {
        val params = HttpParams().apply {
            put("type", type)
            put("tableId", tableId)
        }
        return HttpRequestFactory.buildRequest<CatServiceItem>(url = baseUrl + "/index/new_find/detail", params = params)
    }
}
