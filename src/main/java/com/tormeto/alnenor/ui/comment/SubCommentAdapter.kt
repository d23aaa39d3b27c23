/*
 * Binds each reply row under a top-level comment through the shared bindCommentItem helper,
 * passing the author id, the like-view flag and three click callbacks. The setters only store
 * values, and convert reads them when each row is bound. A value set after rows are already shown
 * therefore reaches only rows bound afterwards.
 */
package com.tormeto.alnenor.ui.comment

import app.ui.R
import app.ui.comment.bindCommentItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.comment.IComment

/**
 * 一级评论下的回复列表；点击、子控件点击、长按由 [AllCommentAdapter] 设置
 */
class SubCommentAdapter : BaseQuickAdapter<IComment, BaseViewHolder>(R.layout.common_item_sub_comment) {
    private var mOnUserLayoutClick: ((userId: Long) -> Unit)? = null
    private var mOnLinkClick: ((linkUrl: String) -> Unit)? = null
    private var mOnCommentImgClick: ((commentImg: String, watermark: String) -> Unit)? = null

    /**
     * Stays -1 until setAuthorUserId is called, and is passed to bindCommentItem unchanged.
     */
    private var mAuthorUserId: Long = -1
    private var mShowLikeView = true

    fun setAuthorUserId(authorUserId: Long) {
        mAuthorUserId = authorUserId
    }

    fun haveLikeFunction(showLikeView: Boolean) {
        mShowLikeView = showLikeView
    }

    fun onUserLayoutClick(l: (userId: Long) -> Unit) {
        mOnUserLayoutClick = l
    }

    fun onLinkClick(l: (linkUrl: String) -> Unit) {
        mOnLinkClick = l
    }

    fun onCommentImgClick(l: (commentImg: String, watermark: String) -> Unit) {
        mOnCommentImgClick = l
    }

    /**
     * Each stored callback is wrapped in a new lambda that reads the field when clicked, so a
     * callback set or replaced later is still reached; while the field is null the click does
     * nothing. A null item binds nothing.
     */
    override fun convert(helper: BaseViewHolder, item: IComment?) {
        item?.bindCommentItem(
            helper,
            mAuthorUserId,
            true,
            mShowLikeView,
            { userId -> mOnUserLayoutClick?.invoke(userId) },
            { linkUrl -> mOnLinkClick?.invoke(linkUrl) },
            { commentImg, watermark -> mOnCommentImgClick?.invoke(commentImg, watermark) }
        )
    }
}
