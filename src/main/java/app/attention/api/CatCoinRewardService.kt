/*
 * Implements ActivityApi by packing the reward's three values into form parameters and building a
 * request whose response is parsed as Any.
 */
package app.attention.api

import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.network.api.ActivityApi
import com.lzy.okgo.model.Response
import com.lzy.okgo.model.HttpParams
import io.reactivex.Observable

class CatCoinRewardService : ActivityApi {
    override fun getActivityList( dynamicId: Long, dynamicUserId:Long,   awardCoinCount:Int): Observable<Response<Any>> {
        val params = HttpParams()
        params.put("dynamicId", dynamicId)
        params.put("dynamicUserId", dynamicUserId)
        params.put("awardCoinCount", awardCoinCount)
        // The path is appended to AppConstants.hhyUrl, so changing that base moves this endpoint
        // too.
        return HttpRequestFactory.buildRequest<Any>(url = AppConstants.hhyUrl + "/index/find/award_new", clazz = Any::class.java, params = params)
    }
}
