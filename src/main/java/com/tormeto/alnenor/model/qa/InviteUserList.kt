/*
 * Holds the list of accounts that can be invited to answer, or null.
 */
package com.tormeto.alnenor.model.qa

import com.tormeto.alnenor.model.mine.Account

/**
 * 可邀请回答问题的用户
 */
class InviteUserList {
    var inviteAnswerList: List<Account>? = null
}
