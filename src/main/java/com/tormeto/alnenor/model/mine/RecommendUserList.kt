/*
 * Wraps the recommended Account entries; null until assigned.
 */
package com.tormeto.alnenor.model.mine

/**
 * 推荐关注的用户
 */
class RecommendUserList {
    var recommendUserList: List<Account>? = null
}
