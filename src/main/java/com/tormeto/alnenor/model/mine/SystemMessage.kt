/*
 * Holds one system notice; haveRead is true only when the isRead value is exactly 1.
 */
package com.tormeto.alnenor.model.mine

import com.google.gson.annotations.SerializedName

/**
 * 系统通知
 */
class SystemMessage {
    var id: Long = 0
    var title: String = ""
    var content: String = ""
    var coverUrl: String? = null
    var createTime: Long = 0

    @SerializedName("isRead")
    private var read: Int = 0

    fun haveRead(): Boolean = read == 1
}
