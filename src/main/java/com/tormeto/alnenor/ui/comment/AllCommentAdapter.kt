/*
 * Shows a list of top-level comments, each with its replies in a nested list driven by a
 * SubCommentAdapter inside the row. Taps, stars, user, link, image, long-press and delete events
 * from both levels are sent to callbacks the host registers. The host sets the callbacks, author
 * id and like flag, and convert reads them on every bind and passes the same values to the nested
 * adapter. Replies are shown only up to the comment's expandCommentCount, and the expand button
 * raises that count and rebinds the row. Long-press opens a copy or delete menu, and delete asks
 * for confirmation before its callback fires.
 */
package com.tormeto.alnenor.ui.comment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.clearRvAnim
import app.util.clearRvFocus
import app.util.isSelf
import app.util.toClipboard
import app.shared.core.ui.R
import app.ui.comment.bindCommentItem
import app.ui.dialog.showDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.tormeto.alnenor.model.comment.IComment

class AllCommentAdapter : BaseQuickAdapter<IComment, BaseViewHolder>(R.layout.common_item_all_comment) {
    /**
     * Each callback stays null until its setter is called, and every call uses ?., so an event
     * with no registered listener is ignored.
     */
    private var mOnReplyCommentClick: ((firstComment: IComment, replyComment: IComment?) -> Unit)? = null
    private var mOnStarClick: ((firstComment: IComment, likeComment: IComment) -> Unit)? = null
    private var mOnUserLayoutClick: ((userId: Long) -> Unit)? = null
    private var mOnLinkClick: ((linkUrl: String) -> Unit)? = null
    private var mOnDeleteCommentClick: ((firstComment: IComment, subComment: IComment?) -> Unit)? = null
    private var mOnCommentImgClick: ((commentImg: String, watermark: String) -> Unit)? = null

    /**
     * A value of -1 means no author has been set, and onItemLongClick returns early while it stays
     * negative. The same value is also passed to bindCommentItem and to each nested adapter.
     */
    private var mAuthorUserId: Long = -1
    private var mShowLikeView = true

    init {
        // Tapping a top-level row asks to reply to that comment itself, so the reply target is
        // null.
        setOnItemClickListener { _, _, position ->
            getItem(position)?.let { item ->
                mOnReplyCommentClick?.invoke(item, null)
            }
        }
        setOnItemChildClickListener { _, view, position ->
            getItem(position)?.let { item ->
                when (view.id) {
                    R.id.mTvExpandComment -> {
                        expandComment(item, position)
                    }
                    R.id.mIvStar -> {
                        // For a top-level star, the parent comment and the liked comment are the
                        // same object.
                        mOnStarClick?.invoke(item, item)
                    }
                    R.id.mUserLayout -> {
                        mOnUserLayoutClick?.invoke(item.commenterUserId())
                    }
                    else -> {}
                }
            }
        }
        setOnItemLongClickListener { _, _, position ->
            getItem(position)?.let { item ->
                onItemLongClick(item, null)
            }
            // Returning true consumes the long press, so a normal item click does not also fire.
            true
        }
    }

    fun setAuthorUserId(authorUserId: Long) {
        mAuthorUserId = authorUserId
    }

    fun haveLikeFunction(showLikeView: Boolean) {
        mShowLikeView = showLikeView
    }

    fun onReplyCommentClick(l: (firstComment: IComment, replyComment: IComment?) -> Unit) {
        mOnReplyCommentClick = l
    }

    fun onStarClick(l: (firstComment: IComment, likeComment: IComment) -> Unit) {
        mOnStarClick = l
    }

    fun onUserLayoutClick(l: (userId: Long) -> Unit) {
        mOnUserLayoutClick = l
    }

    fun onLinkClick(l: (linkUrl: String) -> Unit) {
        mOnLinkClick = l
    }

    fun onDeleteCommentClick(l: (firstComment: IComment, subComment: IComment?) -> Unit) {
        mOnDeleteCommentClick = l
    }

    fun onCommentImgClick(l: (commentImg: String, watermark: String) -> Unit) {
        mOnCommentImgClick = l
    }

    /**
     * This acts only if the row's nested RecyclerView is found and already has an adapter, which
     * convert sets up whenever replies exist. The count change plus notifyItemChanged makes
     * convert run again, and take(expandCommentCount) then shows more replies.
     */
    private fun expandComment(comment: IComment, position: Int) {
        getViewByPosition(position, R.id.mRvCommentList)?.let { rv ->
            if ((rv as RecyclerView).adapter != null) {
                comment.updateExpandCommentCount()
                notifyItemChanged(position)
            }
        }
    }

    private fun onItemLongClick(firstComment: IComment, subComment: IComment?) {
        // The long-press menu is turned off until setAuthorUserId has been given a non-negative
        // id.
        if (mAuthorUserId < 0) return
        // A reply, when given, is the comment acted on. Otherwise the top-level comment is used.
        val compareComment = (subComment ?: firstComment)
        // The second (delete) entry is offered only when isSelf() holds for the commenter's id, so
        // menu position 1 can only come from that two-entry menu.
        val menuArr = if (compareComment.commenterUserId().isSelf()) {
            arrayOf("复制", "删除")
        } else {
            arrayOf("复制")
        }

        XPopup.Builder(mContext)
            .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
            .asCenterList("", menuArr) { pos, _ ->
                when (pos) {
                    // Copies the content of the selected comment, not the parent, to the
                    // clipboard.
                    0 -> {
                        //复制
                        mContext.toClipboard("hhy_comment", compareComment.content())
                        ToastUtils.show("已复制")
                    }
                    1 -> {
                        //删除
                        if (compareComment.hasDelete()) {
                            ToastUtils.show(R.string.comment_has_delete)
                        } else {
                            showDialog(mContext, content = "确定删除该评论？", onConfirm = { dialog ->
                                // the delete callback runs once the dialog has been dismissed
                                dialog.dismissWith {
                                    // Both comments are passed on: subComment is null when the
                                    // top-level comment itself is deleted.
                                    mOnDeleteCommentClick?.invoke(firstComment, subComment)
                                }
                            })
                        }
                    }
                    else -> {}
                }
            }
            .show()
    }

    /**
     * A null item binds nothing.
     */
    override fun convert(helper: BaseViewHolder, item: IComment?) {
        item?.let { comment ->
            comment.bindCommentItem(
                helper,
                mAuthorUserId,
                false,
                mShowLikeView,
                { userId ->
                    mOnUserLayoutClick?.invoke(userId)
                },
                { linkUrl ->
                    mOnLinkClick?.invoke(linkUrl)
                },
                { commentImg, watermark ->
                    mOnCommentImgClick?.invoke(commentImg, watermark)
                }
            )

            val replyCommentList = comment.replyCommentList()
            // setGone(id, false) hides a view. With no replies, both the nested list and the
            // expand button are hidden.
            if (replyCommentList.isNullOrEmpty()) {
                helper.setGone(R.id.mRvCommentList, false)
                    .setGone(R.id.mTvExpandComment, false)
            } else {
                // For example, with 5 replies and an expandCommentCount of 2, the list shows 2 and
                // the expand button stays visible. Once the count reaches 5, the button is hidden.
                val expandCommentCount = comment.expandCommentCount()
                helper.setGone(R.id.mRvCommentList, true)
                    .setGone(R.id.mTvExpandComment, replyCommentList.size > expandCommentCount)
                    .setText(R.id.mTvExpandComment, R.string.expand_comment)
                    .addOnClickListener(R.id.mTvExpandComment)
                helper.getView<RecyclerView>(R.id.mRvCommentList).run {
                    setHasFixedSize(true)
                    clearRvAnim()
                    clearRvFocus()
                    // A fresh layout manager is set on every bind. Prefetching 3 items lets the
                    // nested list build its first rows when the outer list prefetches this row.
                    layoutManager = LinearLayoutManager(mContext).apply {
                        initialPrefetchItemCount = 3
                    }
                    // A recycled row keeps its SubCommentAdapter, which is reused here.
                    // swapAdapter with false installs a new one without removing and recycling the
                    // views already there.
                    val adapterSubComment = if (adapter != null && adapter is SubCommentAdapter) {
                        adapter as SubCommentAdapter
                    } else {
                        val new = SubCommentAdapter()
                        swapAdapter(new, false)
                        new
                    }
                    adapterSubComment.haveLikeFunction(mShowLikeView)
                    adapterSubComment.setAuthorUserId(mAuthorUserId)
                    adapterSubComment.setNewData(replyCommentList.take(expandCommentCount))
                    // Listeners are registered again on every bind so they refer to this row's
                    // comment and not to the one the reused adapter was last bound for.
                    adapterSubComment.setOnItemClickListener { _, _, pos ->
                        adapterSubComment.getItem(pos)?.let {
                            mOnReplyCommentClick?.invoke(comment, it)
                        }
                    }
                    adapterSubComment.onUserLayoutClick { userId ->
                        mOnUserLayoutClick?.invoke(userId)
                    }
                    adapterSubComment.onLinkClick { linkUrl ->
                        mOnLinkClick?.invoke(linkUrl)
                    }
                    adapterSubComment.onCommentImgClick { commentImg, watermark ->
                        mOnCommentImgClick?.invoke(commentImg, watermark)
                    }
                    adapterSubComment.setOnItemChildClickListener { _, view, pos ->
                        adapterSubComment.getItem(pos)?.let {
                            when (view.id) {
                                R.id.mIvStar -> {
                                    // A star on a reply reports the parent as firstComment and the
                                    // reply as the liked comment.
                                    mOnStarClick?.invoke(comment, it)
                                }
                                R.id.mUserLayout -> {
                                    mOnUserLayoutClick?.invoke(it.commenterUserId())
                                }
                                else -> {}
                            }
                        }
                    }
                    adapterSubComment.setOnItemLongClickListener { _, _, pos ->
                        adapterSubComment.getItem(pos)?.let {
                            // A long press on a reply uses the same menu, acting on the reply
                            // while keeping the parent for the delete callback.
                            onItemLongClick(comment, it)
                        }
                        true
                    }
                }
            }
        }
    }
}
