/*
 * Parses an OkGo response body as JSON into T, using the Type or Class given at construction. It
 * first checks the body's error_code field: API error codes become ApiResponseError exceptions,
 * and codes that need re-login also clear the session and post an event.
 */
package app.lib.net

import app.account.AccountManager
import app.event.EventPoster
import app.lib.util.JsonUtils
import com.lzy.okgo.convert.Converter
import com.tormeto.alnenor.model.ApiResponseError
import com.tormeto.alnenor.model.ifNeedReLogin
import com.tormeto.alnenor.model.ifNoData
import com.tormeto.alnenor.model.isRequestSuccess
import java.lang.reflect.Type
import okhttp3.Response

/**
 * 自定义json解析
 */
class JsonConverter<T> : Converter<T> {

    /**
     * Each constructor sets exactly one of clazz and type; if both were somehow set, parseBody
     * would use type.
     */
    private var clazz: Class<T>? = null
    private var type: Type? = null

    constructor(clazz: Class<T>) {
        this.clazz = clazz
    }

    constructor(type: Type) {
        this.type = type
    }

    override fun convertResponse(response: Response?): T? {
        response?.body()?.let { body ->
            val jsonStr = body.string()
            val state = JsonUtils.getString(jsonStr, "error_code")
            if (state != null) {
                // Success and no-data codes both fall through to parsing, and any other code
                // throws.
                if (!(state.isRequestSuccess() || state.ifNoData())) {
                    // The session is cleared and postCode1 fires before the throw, so both happen
                    // even though no value is returned.
                    if (ifNeedReLogin(state)) {
                        //用户登录失效
                        AccountManager.instance.clearSession()
                        EventPoster.instance.postCode1()
                    }
                    throw ApiResponseError(state, JsonUtils.getString(jsonStr, "error_msg") ?: "")

                }
                val t = parseBody(jsonStr)
                response.close()
                return t
            } else {
                val t = parseBody(jsonStr)
                response.close()
                return t
            }
        }
        // A null response or a response with no body yields null instead of throwing.
        return null
    }

    private fun parseBody(jsonStr: String): T? {
        return when {
            type != null -> JsonUtils.fromJson(jsonStr, type!!)
            clazz != null -> JsonUtils.fromJson(jsonStr, clazz!!)
            else -> null
        }
    }
}
