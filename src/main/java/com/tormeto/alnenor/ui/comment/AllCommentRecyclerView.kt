/*
 * Shows the comments for one business item as a RecyclerView, and acts as the view of a
 * CommentPresenter, so network results come back through the CommentContract.View callbacks and
 * update the adapter in place. The host calls init with the business and author ids first, then
 * obtainCommentList for each page, whose index comes from an IndexPageStrategy. Replies are
 * two-step: showSoftInput stores the target comments and opens a cached dialog through the
 * attached fragment, and requestAddComment later reads those targets to choose a top-level
 * comment, a reply or a nested reply. The view's own LifecycleRegistry follows window attach and
 * detach and backs the presenter's lifecycle provider.
 */
package com.tormeto.alnenor.ui.comment

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.collection.ArrayMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.trello.rxlifecycle3.LifecycleProvider
import app.paging.strategy.IndexPageStrategy
import app.util.DividerDecoration
import app.util.clearRvAnim
import app.util.clearRvFocus
import app.util.invokeIfNotEmpty
import com.tormeto.alnenor.model.comment.IComment
import app.router.RouterHelper
import com.tormeto.alnenor.service.service.ICommentService
import com.tormeto.alnenor.ui.R
import com.tormeto.alnenor.ui.base.BaseFragment
import app.link.WebUrls
import app.login.runIfLoggedIn
import app.ui.comment.CommentContract
import app.ui.comment.CommentPresenter
import me.yokeyword.fragmentation.ISupportFragment

/**
 * @desc 全部评论列表
 */
abstract class AllCommentRecyclerView<T : IComment> : RecyclerView, LifecycleOwner,
    CommentContract.View {

    companion object {
        /**
         * Used both as the requested page size and as the last-page test: any page shorter than
         * this marks the list as exhausted.
         */
        const val pageSize = 10
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * 当前回复评论的目标评论对象
     */
    private var mFirstComment: IComment? = null

    /**
     * 当前回复评论的目标评论的回复评论对象
     */
    private var mReplyComment: IComment? = null

    /**
     * 上层页面容器
     */
    private var mFragment: BaseFragment? = null

    /**
     * 添加评论回调
     */
    private var mOnAddCommentSuccess: (() -> Unit)? = null

    /**
     * 无更多评论
     */
    private var mOnNoMoreComment: (() -> Unit)? = null

    /**
     * 加载更多触发回调
     */
    private var mOnLoadingStart: (() -> Unit)? = null

    /**
     * 加载更多完成回调
     */
    private var mOnLoadingComplete: (() -> Unit)? = null

    /**
     * 无更多评论标识
     */
    private var mNoMoreCommentFlag: Boolean = false

    /**
     * 评论弹窗缓存，以被回复的评论为键
     */
    private val mAddCommentDialogs by lazy { ArrayMap<IComment, ISupportFragment>() }
    /**
     * Driven only by attach and detach, so in this code it moves from CREATED straight to
     * DESTROYED and never reaches STARTED or RESUMED.
     */
    private val mLifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    /**
     * 业务ID
     */
    private var mBusinessId: Long = -1

    /**
     * 业务作者用户ID
     */
    private var mUserId: Long = -1

    /**
     * 评论相关服务
     */
    abstract fun initCommentService(): ICommentService<T>

    /**
     * Lazy, so the abstract initCommentService is first called on use rather than while the view
     * is being constructed.
     */
    private val mCommentService by lazy { initCommentService() }
    private val mCommentPresenter by lazy { CommentPresenter(this) }
    private val mAdapter by lazy { AllCommentAdapter() }
    private val mEmptyLayout: View by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.common_layout_all_comment_empty, this, false)
    }

    /**
     * Reset to 1 so the first request asks for page 1; later indexes come from countFor and
     * pageStrategy.
     */
    private val mPageStrategy by lazy { IndexPageStrategy<IComment>().apply { resetCount(1) } }
    /**
     * Recomputes dividers whenever rows are inserted, for example when a new top-level comment is
     * added at index 0.
     */
    private val mDataObserver by lazy {
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                invalidateItemDecorations()
            }
        }
    }


    override fun showLoading() {
        mOnLoadingStart?.invoke()
    }

    /**
     * Once the last page has arrived, the completion callback is skipped, so the host keeps its
     * "no more comments" state instead of returning to loading-ready. The runnable is ignored.
     */
    override fun hideLoading(runnable: Runnable?) {
        if (mNoMoreCommentFlag) {
            return
        }
        mOnLoadingComplete?.invoke()
    }

    override fun showError() {
        //do nothing
    }

    override fun showMessage(message: String) {
        ToastUtils.show(message)
    }

    override fun getLifecycle(): LifecycleRegistry {
        return mLifecycleRegistry
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        mAdapter.registerAdapterDataObserver(mDataObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        mAdapter.unregisterAdapterDataObserver(mDataObserver)
    }

    /**
     * A new provider is made on each call, always bound to this view's registry.
     */
    override fun lifecycleProvider(): LifecycleProvider<Lifecycle.Event> {
        return AndroidLifecycle.createLifecycleProvider(this)
    }

    override fun addCommentSuccess(
        firstComment: IComment?,
        replyComment: IComment?,
        returnComment: IComment
    ) {
        // A non-null first comment means a reply; null means a new top-level comment.
        if (firstComment != null) {
            ToastUtils.show(R.string.reply_comment_success)
            // Found by equality in the current list; if the parent is no longer listed, for
            // example after reset, the reply is shown only as a toast.
            val position = mAdapter.data.indexOf(firstComment)
            if (position >= 0) {
                // 如果不为空就是二级评论
                replyComment?.let {
                    // For a nested reply, the returned comment takes the nickname of the comment
                    // it answers.
                    returnComment.updateCommentatorNickname(it.commenterNickname())
                }
                // Inserted at the current expanded count, so it lands right after the replies
                // already shown. With 3 expanded replies it goes to index 3, and the count is then
                // updated by 1.
                firstComment.insertReplyCommentList(firstComment.expandCommentCount(), returnComment)
                firstComment.updateExpandCommentCount(1)
                mAdapter.notifyItemChanged(position)
            }
        } else {
            ToastUtils.show(R.string.add_comment_success)
            mOnAddCommentSuccess?.invoke()
            // The host callback runs before the row is prepended at the top of the list.
            mAdapter.addData(0, returnComment)
        }
    }

    /**
     * The deleted comment updates its own state, and only the parent's row is re-bound; no row is
     * removed here.
     */
    override fun deleteCommentSuccess(firstComment: IComment, deleteComment: IComment) {
        deleteComment.deleteCommentSuccess()
        val position = mAdapter.data.indexOf(firstComment)
        if (position >= 0) {
            mAdapter.refreshNotifyItemChanged(position)
        }
    }

    override fun likeCommentSuccess(firstComment: IComment, likeComment: IComment) {
        likeComment.likeCommentSuccess()
        val position = mAdapter.data.indexOf(firstComment)
        if (position >= 0) {
            mAdapter.refreshNotifyItemChanged(position)
        }
    }

    /**
     * A refresh clears the no-more flag and replaces all rows; a load-more appends.
     */
    override fun obtainCommentListSuccess(commentList: List<IComment>, isRefresh: Boolean) {
        if (isRefresh) {
            mNoMoreCommentFlag = false
            mAdapter.replaceData(commentList)
        } else {
            mAdapter.addData(commentList)
        }
        // The strategy sees the whole list, and only when the page is non-empty, so an empty page
        // does not advance the page index.
        commentList.invokeIfNotEmpty { mPageStrategy.pageStrategy(mAdapter.data.toList(), isRefresh) }
        // For example, 7 items is fewer than 10, so loading stops. A page of exactly 10 lets one
        // more request run, and its empty result (0 < 10) then sets the flag.
        if (commentList.size < pageSize) { // 当前返回数据量小于页面容量
            mNoMoreCommentFlag = true
            mOnNoMoreComment?.invoke()
        }
    }

    fun getCommentService(): ICommentService<T> {
        return mCommentService
    }

    /**
     * 设置当前页面上层容器
     */
    fun attachFragment(fragment: BaseFragment) {
        mFragment = fragment
    }

    /**
     * 设置无更多评论监听
     */
    fun onNoMoreComment(l: () -> Unit) {
        mOnNoMoreComment = l
    }

    /**
     * 设置加载更多开始监听
     */
    fun onLoadingStart(l: () -> Unit) {
        mOnLoadingStart = l
    }

    /**
     * 设置加载更多完成监听
     */
    fun onLoadingComplete(l: () -> Unit) {
        mOnLoadingComplete = l
    }

    /**
     * 设置添加评论触发回调
     */
    fun onAddCommentSuccess(l: () -> Unit) {
        mOnAddCommentSuccess = l
    }

    /**
     * 加载评论
     */
    fun obtainCommentList(isRefresh: Boolean) {
        // The page index comes from the strategy; the size always equals pageSize, which the
        // last-page test relies on.
        mCommentPresenter.obtainCommentList(
            mCommentService,
            mBusinessId,
            mPageStrategy.countFor(isRefresh),
            pageSize,
            isRefresh
        )
    }

    /**
     * 设置列表点击监听
     */
    fun initListener() {
        // Registered once, from init; each handler routes to the presenter or opens a page through
        // the attached fragment.
        mAdapter.onStarClick { firstComment, likeComment ->
            mCommentPresenter.likeComment(mCommentService, firstComment, likeComment)
        }

        // Does nothing until attachFragment has been called; the same holds for the link, image
        // and reply handlers.
        mAdapter.onUserLayoutClick { userId ->
            mFragment?.startBrotherFragment(
                RouterHelper.getFragmentWithParams(
                    "/account/user/UserFragment",
                    "extra_user_id" to userId
                ) as ISupportFragment
            )
        }
        // When no nested comment is given, the parent itself is deleted. The parent is still
        // passed so deleteCommentSuccess can find the row to refresh.
        mAdapter.onDeleteCommentClick { firstComment, deleteComment ->
            // 这里deleteComment未必是comment，例如rtx二级评论的删除，只需要根据当前删除评论的目标评论来
            val target = if (deleteComment != null) deleteComment else firstComment
            mCommentPresenter.deleteComment(mCommentService, firstComment, target)
        }

        mAdapter.onLinkClick { linkUrl ->
            mFragment?.let { WebUrls.openWebPage(it, linkUrl, showShareButton = false) }
        }
        mAdapter.onCommentImgClick { commentImg, watermark ->
            mFragment?.startBrotherFragment(
                RouterHelper.getFragmentWithParams(
                    "/account/common/ImageViewerFragment",
                    "extra_images" to arrayOf(commentImg),
                    "extra_watermark" to watermark
                ) as ISupportFragment
            )
        }

        // The input opens only after the login check passes.
        mAdapter.onReplyCommentClick { firstComment, replyComment ->
            mFragment?.let { fragment ->
                fragment.runIfLoggedIn { showSoftInput(firstComment, replyComment) }
            }
        }
    }

    /**
     * reset
     */
    fun reset() {
        // Clears only the rows and the flag. The page strategy, dialog cache and stored reply
        // targets are kept.
        mNoMoreCommentFlag = false
        mAdapter.setNewData(null)
    }

    /**
     * 是否显示点赞功能
     */
    fun haveLikeFunction(showLikeView: Boolean){
        mAdapter.haveLikeFunction(showLikeView)
    }

    /**
     * 初始化
     */
    @SuppressLint("ResourceType")
    fun init(businessId: Long, userId: Long) {
        // The ids (and the author the adapter marks) are updated on every call. The one-time setup
        // below is skipped once an adapter is attached, so repeated calls do not stack decorations
        // or listeners.
        mBusinessId = businessId
        mUserId = userId
        // 设置业务作者用户ID
        mAdapter.setAuthorUserId(mUserId)
        // An attached adapter means setup already ran; the ids above are still refreshed.
        if (adapter != null) {
            return
        }

        // 线性布局
        layoutManager = LinearLayoutManager(context)
        // 清除RecyclerView焦点
        this.clearRvFocus()
        // 清除RecyclerView动画
        this.clearRvAnim()

        // Keeps up to 200 off-screen row views before they return to the recycled pool.
        setItemViewCacheSize(200)

        addItemDecoration(
            DividerDecoration.create(
                context,
                0.5f,
                R.color.split,
                52F,
                0F
            )
        )

        // 设置宿主
        mAdapter.bindToRecyclerView(this)
        // Shown by the adapter whenever it holds no data.
        mAdapter.setEmptyView(mEmptyLayout)

        initListener()
    }

    /**
     * 弹出评论弹窗
     *
     * @param firstComment  主评论
     * @param replyComment  被回复的主评论的二级评论
     */
    fun showSoftInput(firstComment: IComment?, replyComment: IComment?) {
        mFirstComment = firstComment
        mReplyComment = replyComment

        // The comment actually being answered: the nested one if present, else the parent, else
        // null for a top-level comment.
        val temp = replyComment ?: firstComment

        // A missing target or an empty nickname falls back to the generic hint.
        val hint = if (temp == null || temp.commenterNickname().isNullOrEmpty()) {
            context.getString(R.string.comment_hint_1)
        } else {
            context.getString(R.string.comment_reply_at, temp.commenterNickname())
        }

        // Dialogs are cached per target, with null as the key for top-level comments. A cached
        // dialog keeps the hint it was first built with.
        val fragment = mAddCommentDialogs[temp] ?: (RouterHelper.getFragmentWithParams(
            "/comment/AddCommentDialog",
            "extra_hint" to hint
        ) as ISupportFragment)
        mAddCommentDialogs[temp] = fragment
        // Started for a result without hiding the host fragment; nothing opens when no fragment is
        // attached.
        mFragment?.startForResultDontHideSelf(fragment, 33)
    }

    /**
     * 请求添加评论
     *
     * @param commentContent 评论内容
     * @param commentImg     评论图片
     * @param atUserList     at好友
     */
    fun requestAddComment(commentContent: String, commentImg: String?, atUserList: String?) {
        // Reads the targets saved by the last showSoftInput call, so that call must come first to
        // pick the right kind of request.
        val comment = mFirstComment
        val replyComment = mReplyComment

        // A nested comment without a parent matches no branch, and no request is sent.
        if (comment == null && replyComment == null) {
            // 此时为主评论，可能带有图片，带有@好友列表
            mCommentPresenter.requestAddComment(
                context,
                mCommentService,
                mBusinessId,
                mUserId,
                commentContent,
                commentImg,
                atUserList
            )
        } else if (comment != null && replyComment != null) {
            // reply the second rtx comment
            requestReplyComment(
                comment,
                replyComment,
                commentContent,
                commentImg,
                atUserList
            )
        } else if (comment != null) {
            // reply the target comment
            requestReplyComment(comment, commentContent, commentImg, atUserList)
        }
    }

    /**
     * 请求回复评论
     */
    private fun requestReplyComment(
        comment: IComment,
        commentContent: String,
        commentImg: String?,
        atUserList: String?
    ) {
        // Addressed to the parent's author and id. The parent is passed along so addCommentSuccess
        // can insert the reply under its row.
        mCommentPresenter.requestReplyComment(
            context,
            mCommentService,
            mBusinessId,
            comment.commenterUserId(),
            comment.commentId(),
            commentContent,
            comment,
            commentImg,
            atUserList
        )
    }

    /**
     * 请求回复嵌套评论
     */
    private fun requestReplyComment(
        comment: IComment,
        replyComment: IComment,
        commentContent: String,
        commentImg: String?,
        atUserList: String?
    ) {
        // Addressed to the answered comment's author and id, with the parent's id as the thread
        // root. Both comments go along for the success callback.
        mCommentPresenter.requestReplyComment(
            context,
            mCommentService,
            mBusinessId,
            replyComment.commenterUserId(),
            replyComment.commentId(),
            comment.commentId(),
            commentContent,
            comment,
            replyComment,
            commentImg,
            atUserList
        )
    }
}
