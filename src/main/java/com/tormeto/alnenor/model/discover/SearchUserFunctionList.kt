/*
 * Pairs user search results, as AttentionBean entries, with sepWord strings.
 */
package com.tormeto.alnenor.model.discover

import com.tormeto.alnenor.model.mine.AttentionBean

/**
 * @用户、分享给站内好友时的用户搜索结果
 */
class SearchUserFunctionList {
    var searchUserList: List<AttentionBean>? = null
    var sepWord: List<String>? = null
}
