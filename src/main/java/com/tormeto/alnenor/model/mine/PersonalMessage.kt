/*
 * Holds one message-center entry. Its read and shielded states are Ints under the isRead and
 * isShield keys and are exposed as booleans.
 */
package com.tormeto.alnenor.model.mine

import com.google.gson.annotations.SerializedName

/**
 * 消息中心的一条通知（点赞、评论、回答、领养、@我）或一个私信会话
 */
class PersonalMessage {
    var id: Long = 0
    var messageType: Int = 0
    var messageTypeName: String = ""
    var message: String = ""
    var fromUserId: Long = 0
    var nickName: String = ""
    var headUrl: String = ""
    var gradeId: Int = 0
    var createTime: Long = 0
    var sourceId: Long = 0

    /**
     * 私信会话中未读的条数
     */
    var unreadCount: Int = 0

    /**
     * Kept private, so only haveRead interprets it.
     */
    @SerializedName("isRead")
    private var read: Int = 0

    @SerializedName("isShield")
    private var shield: Int = 0

    /**
     * True only when read is exactly 1; 0 or any other value means unread.
     */
    fun haveRead(): Boolean = read == 1

    /**
     * True only when shield is exactly 1.
     */
    fun hasShield(): Boolean = shield == 1
}
