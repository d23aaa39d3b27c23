/*
 * Adds device and app identification headers to each request passing through this OkHttp
 * interceptor, then forwards it down the chain.
 */
package app.net.interceptor

import android.os.Build
import app.core.AppEnv
import app.lib.util.Logger
import app.util.getVersionName
import app.util.md5
import cn.jpush.android.api.JPushInterface
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求header拦截器
 */
class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val app = AppEnv.getApplication()
        // The registration ID is fetched on every request and is used twice: it is sent raw as
        // DEVICEID and hashed as DEVICEGUID.
        val registrationId = JPushInterface.getRegistrationID(app)
        Logger.info("registrationId = $registrationId")
        val appVersion = app.getVersionName()
        val appPackage = app.packageName
        val deviceGuid = registrationId.md5().toUpperCase()
        Logger.info("deviceId = $deviceGuid")
        // header() replaces any existing header of the same name rather than adding a second
        // value.
        val newRequest = chain.request().newBuilder()
            .header("DEVICETYPE", "Android")
            .header("DEVICEID", registrationId)
            .header("APPVERSION", appVersion)
            .header("SYSTEMVERSION", Build.VERSION.SDK_INT.toString())
            .header("SOURCECHANNEL", "wandoujia")
            .header("APPPACKAGE", appPackage)
            .header("DEVICEGUID", deviceGuid)
            .build()
        return chain.proceed(newRequest)
    }

}
