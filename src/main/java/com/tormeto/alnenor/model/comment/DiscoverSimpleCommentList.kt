/*
 * Unlike the full list, commentList here may be null, so callers must check.
 */
package com.tormeto.alnenor.model.comment

/**
 * 动态的评论预览
 */
class DiscoverSimpleCommentList {
    var commentList: List<DiscoverComment>? = null
}
