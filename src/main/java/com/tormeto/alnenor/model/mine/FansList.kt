/*
 * Holds follower entries as AttentionBean; null until assigned.
 */
package com.tormeto.alnenor.model.mine

/**
 * 粉丝
 */
class FansList {
    var uattentionList: List<AttentionBean>? = null
}
