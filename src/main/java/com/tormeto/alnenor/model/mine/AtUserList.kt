/*
 * Holds two AttentionBean lists, recent and followed; both default to null.
 */
package com.tormeto.alnenor.model.mine

/**
 * 可 @ 的用户：最近 @ 过的和关注的
 */
class AtUserList {
    var recentlyAtUserList: List<AttentionBean>? = null
    var attentionList: List<AttentionBean>? = null
}
