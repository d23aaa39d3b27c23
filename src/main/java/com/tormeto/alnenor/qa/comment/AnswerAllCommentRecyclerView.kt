/*
 * The full comment list for an answer. It reuses the generic comment list view and supplies
 * AnswerCommentService as its backend, so all requests go through that service.
 */
package com.tormeto.alnenor.qa.comment

import android.content.Context
import android.util.AttributeSet
import com.tormeto.alnenor.model.comment.AnswerComment
import com.tormeto.alnenor.service.service.ICommentService
import com.tormeto.alnenor.ui.comment.AllCommentRecyclerView

/**
 * 回答的全部评论列表
 */
class AnswerAllCommentRecyclerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AllCommentRecyclerView<AnswerComment>(context, attributeSet, defStyleAttr) {

    override fun initCommentService(): ICommentService<AnswerComment> = AnswerCommentService()
}
