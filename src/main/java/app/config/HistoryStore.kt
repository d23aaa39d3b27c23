package app.config

import android.content.Context
import android.content.SharedPreferences
import app.core.AppEnv

/** 本地存储：协议、引导、版本、账号与会话、搜索历史、媒体缓存、定位、首页类型（SharedPreferences） */
class HistoryStore private constructor() {

    companion object {
        @get:JvmName("instanceValue")
        val instance: HistoryStore by lazy { HistoryStore() }

        @JvmStatic
        fun getInstance(): HistoryStore = instance

        @JvmStatic
        fun get(): HistoryStore = instance

        val holder = Holder
    }

    object Holder {
        fun get(): HistoryStore = instance
    }

    private val prefs: SharedPreferences
        get() = AppEnv.getApplication().getSharedPreferences("history_store", Context.MODE_PRIVATE)

    private fun string(key: String): String = prefs.getString(key, "") ?: ""

    private fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun needsAgreement(): Boolean = !prefs.getBoolean("agreement_accepted", false)

    fun setAgreementAccepted(accepted: Boolean) = prefs.edit().putBoolean("agreement_accepted", accepted).apply()

    fun isGuideShown(): Boolean = prefs.getBoolean("guide_shown", false)

    fun setGuideShown(shown: Boolean) = prefs.edit().putBoolean("guide_shown", shown).apply()

    fun savedVersion(): String? = prefs.getString("saved_version", null)

    fun setSavedVersion(version: String?) = prefs.edit().putString("saved_version", version).apply()

    fun getAccountJson(): String = string("account_json")

    fun setAccountJson(json: String) = put("account_json", json)

    fun getSessionJson(): String = string("session_json")

    fun setSessionJson(json: String) = put("session_json", json)

    fun getSearchHistory(): String = string("search_history")

    fun setSearchHistory(history: String) = put("search_history", history)

    fun getMediaCache(): String = string("media_cache")

    fun saveMediaCache(json: String) = put("media_cache", json)

    fun getVideoCache(): String = string("video_cache")

    fun saveVideoCache(json: String) = put("video_cache", json)

    /** 最近一次定位，格式 "lat-lng" */
    fun getLocation(): String? = prefs.getString("location", null)

    fun getCurrentType(): Int = prefs.getInt("current_type", 24)

    fun setCurrentType(type: Int) = prefs.edit().putInt("current_type", type).apply()

    fun getDynamicType(): Int = prefs.getInt("dynamic_type", 25)

    fun setDynamicType(type: Int) = prefs.edit().putInt("dynamic_type", type).apply()

    var hasSetPublishLabelGuide: Boolean
        get() = prefs.getBoolean("publish_label_guide", false)
        set(value) = prefs.edit().putBoolean("publish_label_guide", value).apply()
}
