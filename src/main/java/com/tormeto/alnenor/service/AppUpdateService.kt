/*
 * Handles app self-update steps, chosen by the action of each start intent. A version check asks
 * the server for the latest version. When that version is higher, it posts event code 12 with the
 * response and keeps the download URL. A download fetches the APK, shows progress in a
 * notification and then installs the file. The URL, the file and the progress fields carry state
 * between starts, so a successful check must come before any download.
 */
package com.tormeto.alnenor.service

import android.app.Service
import android.content.Intent
import app.config.AppConstants
import app.event.EventPoster
import app.lib.util.Logger
import app.lib.net.HttpRequestFactory
import app.lib.net.ResponseObserver
import app.util.getVersionName
import app.util.installApk
import app.startup.UpdateNotification
import com.alnenor.R
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.model.common.AppUpdateBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import java.io.File

class AppUpdateService : Service() {

    companion object {
        const val ACTION_CHECK_VERSION = "action_check_version"
        const val ACTION_DOWNLOAD_APK = "action_download_apk"
        const val ACTION_INSTALL_APK = "action_install_apk"
    }

    /**
     * Created and attached on first access. Download progress updates it, and the install action
     * or a download error destroys it.
     */
    private val notification: UpdateNotification by lazy {
        UpdateNotification().apply {
            attach(this@AppUpdateService, R.drawable.ic_download)
        }
    }

    private var apkFile: File? = null

    private var downloadUrl = ""

    override fun onBind(intent: Intent?) = null

    /**
     * -1 means no download is running; 0 to 100 is the percent done of the current download.
     */
    private var currentProgress = -1

    fun getCurrentProgress(): Int = currentProgress

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            when (it.action) {
                ACTION_CHECK_VERSION -> {
                    checkVersion()
                }
                ACTION_DOWNLOAD_APK -> {
                    // A download starts only when idle. A request during a download shows a toast
                    // instead of starting a second download.
                    if (currentProgress == -1) downloadApk()
                    else ToastUtils.show("正在下载安装包...")
                }
                ACTION_INSTALL_APK -> {
                    // apkFile is set only after a successful download, so before that this action
                    // just dismisses the notification.
                    apkFile?.let { installApk(it) }
                    notification.destroy()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun checkVersion() {
        val params = HttpParams().apply {
            put("phoneSystem", 1)
        }
        HttpRequestFactory.buildRequest(
            url = AppConstants.hhyUrl + "/mine/app/version",
            clazz = AppUpdateBean::class.java,
            params = params
        ).subscribe(object : ResponseObserver<AppUpdateBean>() {
            override fun onSuccess(response: Response<AppUpdateBean>) {
                val bean = response.body()
                if (needUpdateApp(bean)) {
                    EventPoster.instance.postCodeWithUpdate(12, bean)
                }
            }

            override fun onFailure(e: Throwable, msg: String) {
            }
        })
    }

    private fun downloadApk() {
        // downloadUrl is filled only by needUpdateApp, so nothing is downloaded without a prior
        // successful version check.
        if (downloadUrl.isNullOrEmpty()) {
            return
        }
        // Marked as running before the request is sent, so repeat download actions are turned away
        // from this point.
        currentProgress = 0
        OkGo.get<File>(downloadUrl).tag(this)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : FileCallback() {
                override fun onStart(e: Request<File, out Request<Any, Request<*, *>>>?) {
                    ToastUtils.show("开始下载")
                }

                override fun onSuccess(f: Response<File>?) {
                    if (f != null) {
                        apkFile = f.body()
                        apkFile?.let { installApk(it) }
                        // Goes back to idle after the file is passed to the installer. A null
                        // response leaves progress unchanged.
                        currentProgress = -1
                    }
                }

                override fun onError(f: Response<File>?) {
                    super.onError(f)
                    currentProgress = -1
                    notification.destroy()
                    ToastUtils.show("出现错误")
                }

                override fun downloadProgress(progress: Progress) {
                    // fraction runs from 0 to 1 and is truncated, so 0.456 becomes 45.
                    currentProgress = (progress.fraction * 100).toInt()
                    Logger.info("mCurrentProgress = $currentProgress")
                    notification.updateProgress()
                }
            })

    }

    private fun needUpdateApp(bean: AppUpdateBean): Boolean {
        // Stored even when no update is needed, so a later download uses the latest server answer.
        downloadUrl = bean.downloadUrl
        return try {
            // Dots are removed and the digits read as one integer, so "1.2.3" becomes 123. Any
            // non-numeric part throws and counts as no update.
            val version = this.getVersionName().replace(Regex("\\."), "").toInt()
            val newVersion = bean.version.replace(Regex("\\."), "").toInt()
            if (newVersion > version) {
                Logger.info("版本号不一致需要更新app")
                true
            } else {
                Logger.info("版本号一致不需要更新")
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
