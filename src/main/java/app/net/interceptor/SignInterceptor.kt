/*
 * Signs each request. The URL's query parameters, a fixed appKey and the optional session ID are
 * sorted and concatenated, then encrypted into a sign value. That value is appended to the URL,
 * together with sessionid when one exists.
 */
package app.net.interceptor

import app.account.AccountManager
import app.lib.util.CryptoUtils
import app.util.md5
import java.util.TreeMap
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class SignInterceptor : Interceptor {

    /**
     *  "sign" 生成:
     *  1. 将URL中的请求参数附加appKey=00001 (sessionId不为空时附加sessionid) 按照字典顺序排序
     *  2. 按key+value依次拼接, 首尾加上固定字符串后加密, 结果转大写
     */
    private fun createSign(request: Request, sessionId: String?): String {
        val urlParams = request.url()
        val keySet = urlParams.queryParameterNames()
        val map = TreeMap<String, String>()
        // URL parameters are written after these entries, so a query parameter named appKey or
        // sessionid replaces these values in the signed text.
        map["appKey"] = "00001"
        if (sessionId != null) {
            map["sessionid"] = sessionId
        }
        for (key in keySet) {
            // Only the first value of a repeated parameter is signed.
            map[key] = urlParams.queryParameterValues(key)[0]
        }
        val builder = StringBuilder()
        // TreeMap iterates its keys in String order. For example, b=2 and a=1 with no session give
        // a1appKey00001b2.
        for (entry in map.entries) {
            val key = entry.key
            val value = entry.value
            builder.append(key).append(value)
        }
        val signSource = "abcdeabcdeabcdeabcdeabcde" + builder.toString() + "abcdeabcdeabcdeabcdeabcde"
        "".md5()
        return CryptoUtils.instance.encrypt(signSource).toUpperCase()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        val sessionId = AccountManager.instance.getSessionId()
        val sign = createSign(oldRequest, sessionId)
        var resultBuilder: HttpUrl.Builder =
            oldRequest.url()
                .newBuilder()
                .addQueryParameter("sign", sign)
        // The sessionid query parameter is added only after signing, so the sign covers it only
        // through the map entry.
        if (sessionId != null) {
            resultBuilder = resultBuilder.addQueryParameter("sessionid", sessionId)
        }
        val newRequest = oldRequest.newBuilder()
            .url(resultBuilder.build())
            .build()
        return chain.proceed(newRequest)
    }
}
