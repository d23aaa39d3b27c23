/*
 * A single count of unread messages, 0 until it is set.
 */
package com.tormeto.alnenor.model.common

/**
 * 未读消息数：/mine/message/unReadNum 返回
 */
class UnReadNumBean {
    var unReadNum: Int = 0
}
