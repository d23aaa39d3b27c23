/*
 * Holds followed users as AttentionBean entries; null until assigned.
 */
package com.tormeto.alnenor.model.mine

/**
 * 关注的用户
 */
class AttentionList {
    var attentionList: List<AttentionBean>? = null
}
