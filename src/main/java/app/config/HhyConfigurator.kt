/*
 * Keeps one process-wide ArrayMap of settings behind a singleton created on first access; callers
 * fill it through hhyConfigs and read values back with getConfiguration.
 */
package app.config

import androidx.collection.ArrayMap

class HhyConfigurator private constructor() {
    companion object {
        val instance get() = Holder.configurator

        private val configs = ArrayMap<Any, Any>()
    }

    private object Holder {
        val configurator = HhyConfigurator()
    }


    val hhyConfigs: ArrayMap<Any, Any> get() = configs

    /**
     * Throws when the key was never stored, since the map holds only non-null values.
     */
    fun getConfiguration(key: Any): Any = configs[key]
        ?: throw NullPointerException("CocoaConfigurator getConfiguration return value is null")
}
