/*
 * Builds the requests behind the cat service operations. Each method copies fields of a
 * CatServiceItem into HttpParams and returns the Observable from HttpRequestFactory.buildRequest.
 * Two of them derive an operate code from the item's current state.
 */
package app.attention.api

import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.CatServiceItem
import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.network.api.CatServiceApi
import com.lzy.okgo.model.Response
import com.lzy.okgo.model.HttpParams
import io.reactivex.Observable

class CatServiceImpl : CatServiceApi {

    //喵舍-----------领养操作----------------
    override fun addCatService(fosterDetail: CatServiceItem): Observable<Response<Any>> {
        val params = HttpParams()
        // Only tableId is sent, as adoptId; the response is typed Any, so nothing in its body is
        // read.
        params.put("adoptId", fosterDetail.tableId)
        return HttpRequestFactory.buildRequest<Any>(url = AppConstants.hhyUrl + "/mine/adopt/cancel", clazz = Any::class.java, params = params)
    }


    //猫舍操作
    override fun updateCatService(catService: CatServiceItem): Observable<Response<ApiResult>> {
        val params = HttpParams()
        params.put("serviceId", catService.tableId)
        // Sends the opposite of the current state: isCollection 0 sends 1, and any other value
        // sends 2, so isCollection 1 gives operate 2.
        params.put("operate", if (catService.isCollection == 0) 1 else 2)//操作(1:收藏；2取消收藏)
        params.put("type", catService.type)
        return HttpRequestFactory.buildRequest<ApiResult>(url = AppConstants.hhyUrl + "/mine/adopt/collectService", clazz = ApiResult::class.java, params = params)
    }

    override fun deleteCatService(catService: CatServiceItem): Observable<Response<ApiResult>> {
        val params = HttpParams()
        params.put("findId", catService.id)
        // Toggles on status: status 1 sends operate 2, and any other status sends 1. It uses id as
        // findId, not tableId.
        params.put("operate", if (catService.status == 1) 2 else 1)
        return HttpRequestFactory.buildRequest<ApiResult>(url = AppConstants.hhyUrl + "/mine/adopt/operateService", clazz = ApiResult::class.java, params = params)
    }
}
