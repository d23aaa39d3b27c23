/*
 * The getter swaps a null written by reflection for an empty list.
 */
package com.tormeto.alnenor.model.comment

/**
 * 回答的全部评论（一级评论，各带其回复）
 */
class AnswerCommentAllList {
    var allCommentList: List<AnswerComment> = ArrayList()
        get() = field ?: ArrayList()
}
