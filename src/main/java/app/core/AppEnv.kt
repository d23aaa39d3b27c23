/*
 * Puts the application Context and a new Handler into HhyConfigurator's hhyConfigs under
 * "application" and "handler". The getters cast those entries, so init must run before them.
 */
package app.core

import android.content.Context
import android.os.Handler
import app.config.HhyConfigurator

/** Application 级环境：存 Context、Handler */
object AppEnv {
    private val store get() = HhyConfigurator.instance

    fun init(context: Context): HhyConfigurator {
        store.hhyConfigs.apply {
            put("application", context.applicationContext)
            // Handler() binds to the Looper of the thread that calls init.
            put("handler", Handler())
        }
        return store
    }

    fun getHandler(): Handler = store.getConfiguration("handler") as Handler

    fun getApplication(): Context = store.getConfiguration("application") as Context
}
