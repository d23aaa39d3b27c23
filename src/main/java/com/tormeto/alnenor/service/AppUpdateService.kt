package com.tormeto.alnenor.service

import android.app.Service
import android.content.Intent
import app.config.AppConstants
import app.event.EventPoster
import app.lib.util.Logger
import app.lib.net.HttpRequestFactory
import app.lib.net.ResponseObserver
import app.shared.base.lib.util.getVersionName
import app.shared.base.lib.util.installApk
import app.shared.base.lib.util.isNullOrEmpty
import app.startup.UpdateNotification
import com.alnenor.R
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.model.common.AppUpdateBean
import d.o.a.b_2
import d.o.a.f.d_2
import d.o.a.m.c_2
import d.o.a.m.f_2
import java.io.File

class AppUpdateService : Service() {

    companion object {
        const val ACTION_CHECK_VERSION = "action_check_version"
        const val ACTION_DOWNLOAD_APK = "action_download_apk"
        const val ACTION_INSTALL_APK = "action_install_apk"
    }

    private val notification: UpdateNotification by lazy {
        UpdateNotification().apply {
            attach(this@AppUpdateService, R.drawable.ic_download)
        }
    }

    private var apkFile: File? = null

    private var downloadUrl = ""

    override fun onBind(intent: Intent?) = null

    private var currentProgress = -1

    fun getCurrentProgress(): Int = currentProgress

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            when (it.action) {
                ACTION_CHECK_VERSION -> {
                    checkVersion()
                }
                ACTION_DOWNLOAD_APK -> {
                    if (currentProgress == -1) downloadApk()
                    else ToastUtils.show("正在下载安装包...")
                }
                ACTION_INSTALL_APK -> {
                    apkFile?.let { installApk(this, it) }
                    notification.destroy()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun checkVersion() {
        val params = c_2().apply {
            a("phoneSystem", 1)
        }
        HttpRequestFactory.buildRequest(
            url = AppConstants.hhyUrl + "/mine/app/version",
            clazz = AppUpdateBean::class.java,
            params = params
        ).a(object : ResponseObserver<AppUpdateBean>() {
            override fun onSuccess(response: f_2<AppUpdateBean>) {
                val bean = response.a()
                if (needUpdateApp(bean)) {
                    EventPoster.instance.postCodeWithUpdate(12, bean)
                }
            }

            override fun onFailure(e: Throwable, msg: String) {
            }
        })
    }

    private fun downloadApk() {
        if (downloadUrl.isNullOrEmpty()) {
            return
        }
        currentProgress = 0
        b_2.b<File>(downloadUrl).a(this)
            .a(d.o.a.e.b_2.NO_CACHE)
            .a(object : d_2() {
                override fun a(e: d.o.a.n.i.e_2<File, out d.o.a.n.i.e_2<Any, d.o.a.n.i.e_2<*, *>>>?) {
                    ToastUtils.show("开始下载")
                }

                override fun b(f: f_2<File>?) {
                    if (f != null) {
                        apkFile = f.a()
                        apkFile?.let { installApk(this@AppUpdateService, it) }
                        currentProgress = -1
                    }
                }

                override fun a(f: f_2<File>?) {
                    super.a(f)
                    currentProgress = -1
                    notification.destroy()
                    ToastUtils.show("出现错误")
                }

                override fun b(progress: d.o.a.m.e_2) {
                    currentProgress = (progress.f * 100).toInt()
                    Logger.info("mCurrentProgress = $currentProgress")
                    notification.updateProgress()
                }
            })

    }

    private fun needUpdateApp(bean: AppUpdateBean): Boolean {
        downloadUrl = bean.downloadUrl
        return try {
            val version = getVersionName(this).replace("\\.", "")
            val newVersion = bean.version.replace("\\.", "")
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
