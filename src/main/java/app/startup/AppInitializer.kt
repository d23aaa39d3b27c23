/*
 * init2 is the startup entry point: it sets up AppEnv and AppConfig, then initializes third-party
 * libraries in a fixed order. That order is router, route tables, analytics and sharing, UI
 * libraries, the HTTP client, FFmpeg and push. ARouter.init comes before RouteTables.register. The
 * crypto key is set before the OkHttp client with its signing interceptor is handed to OkGo.
 */
package app.startup

import android.app.Application
import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.DBCookieStore
import com.lzy.okgo.utils.OkLogger
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI

import app.core.AppEnv
import app.router.RouteTables
import app.config.AppConstants
import app.lib.util.AppConfig
import app.lib.util.CryptoUtils
import app.lib.util.Logger
import app.net.interceptor.HeaderInterceptor
import app.net.interceptor.SignInterceptor
import app.util.loadColor

import java.util.concurrent.TimeUnit

import nl.bravobit.ffmpeg.FFmpeg
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

import okhttp3.OkHttpClient

object AppInitializer {

    fun init2(application: Application) {
        AppEnv.init(application)
        AppConfig.init()
        initLibraries(application)
    }

    private fun initLibraries(application: Application) {

        // ARouter must be initialized before use, so it runs first, ahead of the register call
        // below and any later RouterHelper call made through ARouter.getInstance().
        ARouter.init(application)
        RouteTables.register()
        initUmeng(application)
        initUiLibs(application)
        initOkGo(application)
        initFFmpeg(application)
        initJPush(application)
    }

    private fun initJPush(application: Application) {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(application)
    }

    private fun initOkGo(application: Application) {
        // SignInterceptor signs with CryptoUtils, whose key is the app's secret key.
        CryptoUtils.instance.setKey(AppConstants.secretKey)

        val configBuilder = OkHttpClient.Builder()
        OkLogger.debug(false)
        // OkHttp runs interceptors in the order they were added. HeaderInterceptor therefore comes
        // before SignInterceptor, and the signing step sees the request after the header step has
        // run. Each timeout is 60000 ms, that is 60 seconds.
        configBuilder
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(SignInterceptor())
            .readTimeout(60000L, TimeUnit.MILLISECONDS)
            .writeTimeout(60000L, TimeUnit.MILLISECONDS)
            .connectTimeout(60000L, TimeUnit.MILLISECONDS)

        // Settings added to the builder count only if they come before the client is built from it
        // with configBuilder.build() further down.
        configBuilder.cookieJar(CookieJarImpl(DBCookieStore(application)))

        // In OkGo a cache time of -1 means cached entries never expire. A retry count of 1 allows
        // one more attempt after a failed request.
        OkGo.getInstance()
            .init(application)
            .setOkHttpClient(configBuilder.build())
            .setCacheMode(CacheMode.DEFAULT)
            .setCacheTime(-1L)
            .setRetryCount(1)
    }

    /**
     * Umeng
     */
    private fun initUmeng(application: Application) {
        UMConfigure.init(
            application, "YOUR_UMENG_APPKEY", "umeng",
            UMConfigure.DEVICE_TYPE_PHONE, ""
        )
        UMConfigure.setLogEnabled(false)
        PlatformConfig.setWeixin("YOUR_WEIXIN_APPID", "YOUR_WEIXIN_APPSECRET")
        //微信 appid appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY")
        // QQ和Qzone appid appkey
        PlatformConfig.setSinaWeibo(
            "YOUR_WEIBO_APPKEY",
            "YOUR_WEIBO_APPSECRET",
            "https://www.weibo.com"
        )// 新浪微博appkey appsecret
        UMShareAPI.get(application)
    }

    private fun initUiLibs(application: Application) {
        ToastUtils.init(application)
        Logger.setEnabled(false)
        XPopup.setPrimaryColor(application.loadColor(R.color.cmn_ui_primary_green))
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
    }

    /**
     * FFmpeg
     */
    private fun initFFmpeg(context: Context) {
        val instance = FFmpeg.getInstance(context)
        // The result only chooses which line is logged, and startup continues either way.
        // Logger.setEnabled(false) has already run in initUiLibs.
        if (instance.isSupported()) {
            Logger.info("FFmpeg isSupported")
        } else {
            Logger.info("##################Android cup arch not supported##################")
        }
    }

}
