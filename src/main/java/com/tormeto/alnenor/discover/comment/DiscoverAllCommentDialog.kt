/*
 * Gives the shared all-comment dialog a DiscoverCommentService as its comment source, creating a
 * new one on each call.
 */
package com.tormeto.alnenor.discover.comment

import com.tormeto.alnenor.model.comment.DiscoverComment
import com.tormeto.alnenor.service.service.ICommentService
import com.tormeto.alnenor.ui.comment.AllCommentDialog

/**
 * 动态的全部评论
 */
class DiscoverAllCommentDialog : AllCommentDialog<DiscoverComment>() {

    override fun initCommentService(): ICommentService<DiscoverComment> = DiscoverCommentService()
}
