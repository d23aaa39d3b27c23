/*
 * Holds Account search results and sepWord strings; both default to null.
 */
package com.tormeto.alnenor.model.discover

import com.tormeto.alnenor.model.mine.Account

class SearchUserList {
    var searchUserList: List<Account>? = null
    var sepWord: List<String>? = null
}
