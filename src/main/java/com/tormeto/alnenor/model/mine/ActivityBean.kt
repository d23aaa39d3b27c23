/*
 * Exposes bestId read-only through getBestId; it is null until set.
 */
package com.tormeto.alnenor.model.mine

/**
 * 最新的活动公告：bestId 大于 0 时弹出活动对话框
 */
class ActivityBean {
    private var bestId: Int? = null

    fun getBestId(): Int? = bestId
}
