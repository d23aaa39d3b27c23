/*
 * Embeds the all-comment list in the post detail page, backed by a new DiscoverCommentService.
 * @JvmOverloads generates the one-, two- and three-argument constructors used when the view is
 * built from code or inflated from XML.
 */
package com.tormeto.alnenor.discover.discover.detail

import android.content.Context
import android.util.AttributeSet
import com.tormeto.alnenor.discover.comment.DiscoverCommentService
import com.tormeto.alnenor.model.comment.DiscoverComment
import com.tormeto.alnenor.service.service.ICommentService
import com.tormeto.alnenor.ui.comment.AllCommentRecyclerView

/**
 * 动态详情页内嵌的全部评论列表
 */
class DiscoverAllCommentRecyclerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AllCommentRecyclerView<DiscoverComment>(context, attributeSet, defStyleAttr) {

    override fun initCommentService(): ICommentService<DiscoverComment> = DiscoverCommentService()
}
