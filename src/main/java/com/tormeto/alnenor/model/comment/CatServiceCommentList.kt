/*
 * The getter swaps a null written by reflection for an empty list.
 */
package com.tormeto.alnenor.model.comment

/**
 * 猫服务（送养）的评论列表
 */
class CatServiceCommentList {
    var commentList: List<CatServiceComment> = ArrayList()
        get() = field ?: ArrayList()
}
