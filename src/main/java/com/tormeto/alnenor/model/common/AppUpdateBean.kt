/*
 * The version and download URL getters turn a null into an empty string. The force flag and update
 * notes are private and read through isForce and getUpdateEntry, which gives an empty string when
 * no notes were sent.
 */
package com.tormeto.alnenor.model.common

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * 版本更新信息：/mine/app/version 返回
 */
class AppUpdateBean {
    var version: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field

    var downloadUrl: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field

    /**
     * 是否强制更新
     */
    @SerializedName("isForce")
    private var force: Boolean = false

    /**
     * 更新说明
     */
    @SerializedName("updateEntry")
    private var updateEntry: String? = null

    fun isForce(): Boolean = force

    fun getUpdateEntry(): String = updateEntry ?: ""
}
