package app.lib.net

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.lzy.okrx2.adapter.ObservableBody
import com.lzy.okrx2.adapter.ObservableResponse
import io.reactivex.Observable
import java.lang.reflect.Type

/**
 * 网络请求工厂
 *
 */
object HttpRequestFactory {

    /**
     * 创建网络请求, 只获取请求内容实体
     * @param type     复杂对象类型
     * @param clazz    普通类型.class
     * @param params   请求参数对象
     * @param <T>      请求结构对象  配合type、clazz使用
     * @return 网络请求, 可在此基础上添加一些修饰链, 发起Observable请求
     */
    fun <T> requestBody(
        method: HttpMethod = HttpMethod.POST,
        url: String,
        type: Type? = null,
        clazz: Class<T>? = null,
        params: HttpParams? = null,
        cacheMode: HttpHeaders? = null
    ): Observable<T> {
        // Emits only the parsed body; use requestFullResponse when headers or status are needed.
        return newRequest(method, url, type, clazz, params, cacheMode).adapt(ObservableBody<T>())
    }

    /**
     * 创建网络请求, 返回带有响应头的完整Response
     * @param type 复杂对象类型
     * @param clazz 普通类型.class
     * @param params 请求参数对象
     * @param <T> 请求结构对象 配合type、clazz使用
     * @return 网络请求, 可在此基础上添加一些修饰链
     */
    fun <T> requestFullResponse(
        method: HttpMethod = HttpMethod.POST,
        url: String,
        type: Type? = null,
        clazz: Class<T>? = null,
        params: HttpParams? = null,
        cacheMode: HttpHeaders? = null
    ): Observable<Response<T>> {
        // Emits the whole Response, the shape ResponseObserver expects.
        return newRequest(method, url, type, clazz, params, cacheMode).adapt(ObservableResponse<T>())
    }

    /**
     * 创建POST请求, 返回带有响应头的完整Response (API类的写法: url, clazz, params 按名或按位置)
     * @param clazz 普通类型.class; 与type都不给时用T的类型
     * @param type 复杂对象类型
     */
    inline fun <reified T> buildRequest(
        url: String,
        clazz: Class<T>? = null,
        params: HttpParams? = null,
        type: Type? = null
    ): Observable<Response<T>> {
        return requestFullResponse(url = url, type = type, clazz = clazz ?: T::class.java, params = params)
    }


    /**
     * @param method      请求方式
     * @param url         请求地址
     * @param type        复杂对象类型
     * @param clazz       普通类型.class
     * @param params      请求参数对象
     * @param <T>         请求结构对象  配合type、clazz使用
     * @return 网络请求构造器
     */
    private fun <T> newRequest(
        method: HttpMethod = HttpMethod.POST,
        url: String,
        type: Type? = null,
        clazz: Class<T>? = null,
        params: HttpParams? = null,
        cacheMode: HttpHeaders? = null
    ): Request<T, *> {
        val request: Request<T, *> = when (method) {
            HttpMethod.GET -> OkGo.get<T>(url)
            // isSpliceUrl(true) puts POST params on the URL, where SignInterceptor can see them,
            // since it signs only URL query parameters.
            HttpMethod.POST -> OkGo.post<T>(url).isSpliceUrl(true)
            HttpMethod.PUT -> OkGo.put<T>(url)
            HttpMethod.DELETE -> OkGo.delete<T>(url)
            HttpMethod.HEAD -> OkGo.head<T>(url)
            HttpMethod.PATCH -> OkGo.patch<T>(url)
            HttpMethod.OPTIONS -> OkGo.options<T>(url)
            HttpMethod.TRACE -> OkGo.trace<T>(url)
            else -> OkGo.get<T>(url)
        }
        request.headers(cacheMode)
        request.params(params)
        // type wins when both are given. With neither, this throws while building, before any
        // request is sent.
        when {
            type != null -> request.converter(JsonConverter<T>(type))
            clazz != null -> request.converter(JsonConverter<T>(clazz))
            else -> throw NullPointerException("type or clazz is null")
        }
        return request
    }

}
