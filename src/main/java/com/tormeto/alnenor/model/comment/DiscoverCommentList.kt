/*
 * The getter swaps a null written by reflection for an empty list.
 */
package com.tormeto.alnenor.model.comment

/**
 * 动态的全部评论（一级评论，各带其回复）
 */
class DiscoverCommentList {
    var allCommentList: List<DiscoverComment> = ArrayList()
        get() = field ?: ArrayList()
}
