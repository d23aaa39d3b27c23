/*
 * Hosts the comment list of a service or foster detail page. It hands the shared comment view a
 * CatServiceCommentService, and the type setter keeps the service's type in step with the type
 * property. Set type before any request is made so the requests carry it.
 */
package com.tormeto.alnenor.cs.comment

import android.content.Context
import android.util.AttributeSet
import com.tormeto.alnenor.model.comment.CatServiceComment
import com.tormeto.alnenor.service.service.ICommentService
import com.tormeto.alnenor.ui.comment.AllCommentRecyclerView

/**
 * 服务/送养详情的评论列表：评论类型随页面设置
 */
class CatServiceCommentRecyclerView : AllCommentRecyclerView<CatServiceComment> {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * Lazy, so initCommentService and the type setter share one instance, whichever of them runs
     * first.
     */
    private val mCatServiceCommentService by lazy { CatServiceCommentService() }

    /**
     * 评论所属的服务类型，随列表、删除、添加和回复请求一起发送
     */
    var type: Int = 0
        set(value) {
            field = value
            mCatServiceCommentService.setType(value)
        }

    /**
     * 列表不自动加载更多，更多评论只由页面调用 obtainCommentList(false) 加载
     */
    var isLoadMoreEnabled: Boolean = false

    override fun initCommentService(): ICommentService<CatServiceComment> = mCatServiceCommentService
}
