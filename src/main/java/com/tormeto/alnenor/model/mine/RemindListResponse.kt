/*
 * Holds upcoming and past reminder lists; both default to null.
 */
package com.tormeto.alnenor.model.mine

/**
 * 提醒列表：remindList 为将要到来的提醒，remindHistoryList 为已过去的提醒
 */
class RemindListResponse {
    var remindList: List<RemindBean>? = null
    var remindHistoryList: List<RemindBean>? = null
}
