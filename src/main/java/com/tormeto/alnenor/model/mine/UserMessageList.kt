/*
 * Holds the other user's nickname, a list of messages and the shield flag, which is read through
 * hasShield.
 */
package com.tormeto.alnenor.model.mine

import com.google.gson.annotations.SerializedName

/**
 * 与某个用户的私信：对方昵称、是否已屏蔽对方，以及一页消息（按时间先后）
 */
class UserMessageList {
    var nickName: String = ""

    var list: List<MessageList>? = null

    /**
     * 1：已屏蔽对方
     */
    @SerializedName("isShield")
    private var shield: Int = 0

    /**
     * True only for exactly 1; 0 or any other value means not shielded.
     */
    fun hasShield(): Boolean = shield == 1

    /**
     * 一条私信
     */
    class MessageList {
        var id: Long = 0
        var fromUserId: Long = 0
        var toUserId: Long = 0
        var message: String = ""
        var createTime: Long = 0
    }
}
