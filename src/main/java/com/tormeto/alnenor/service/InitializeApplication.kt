/*
 * Runs the module setup in AppInitializer.init2 right after the platform's own
 * Application.onCreate.
 */
package com.tormeto.alnenor.service

import android.app.Application
import app.startup.AppInitializer

/**
 * 应用启动时初始化各模块（AppEnv、AppConfig、路由与各库），见 AppInitializer.init2
 */
abstract class InitializeApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppInitializer.init2(this)
    }
}
