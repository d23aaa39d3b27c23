/*
 * Unlike the full list, commentList here may be null, so callers must check.
 */
package com.tormeto.alnenor.model.comment

/**
 * 回答的评论预览
 */
class AnswerSimpleCommentList {
    var commentList: List<AnswerComment>? = null
}
