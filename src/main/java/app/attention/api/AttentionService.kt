package app.attention.api

import app.lib.net.HttpRequestFactory
import app.lib.net.ServerApi
import app.network.api.UserInfoApi
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import io.reactivex.Observable

/**
 * 关注、取消关注和屏蔽用户的接口（AttentionOps 的远端）：
 * updateUserInfo 关注，getUserInfo 取消关注，getUserInfoPage 屏蔽操作（1 屏蔽，2 解除）
 */
class AttentionService : ServerApi, UserInfoApi {

    override fun updateUserInfo(userId: Long): Observable<Response<ApiResult>> {
        val params = HttpParams().apply { put("userId", userId) }
        return HttpRequestFactory.buildRequest<ApiResult>(url = baseUrl + "/mine/attention/add", params = params)
    }

    override fun getUserInfo(userId: Long): Observable<Response<ApiResult>> {
        val params = HttpParams().apply { put("userId", userId) }
        return HttpRequestFactory.buildRequest<ApiResult>(url = baseUrl + "/mine/attention/cancel", params = params)
    }

    override fun getUserInfoPage(userId: Long, page: Int): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("userId", userId)
            put("shieldOperate", page)
        }
        return HttpRequestFactory.buildRequest<ApiResult>(url = baseUrl + "/mine/shield/operate", params = params)
    }
}
