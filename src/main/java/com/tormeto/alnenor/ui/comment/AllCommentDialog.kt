/*
 * Shows a bottom sheet of comments for one business id and handles paging, sort toggling, likes,
 * deletes and replies. Each request goes through a CommentPresenter, using a comment service that
 * the subclass supplies. initView hides the sheet, and GlobalLayoutListener later sizes and
 * expands it. The first expansion loads the list, and hiding the sheet pops the fragment. New
 * comments and replies are typed in a separate fragment started with request code 33.
 * mFirstComment and mReplyComment hold the target between opening that fragment and receiving its
 * result, and an adapter observer switches the status layout between its empty and content states.
 */
package com.tormeto.alnenor.ui.comment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hjq.toast.ToastUtils
import app.util.setBottomSheetCallbacks
import com.tormeto.alnenor.model.comment.IComment
import com.tormeto.alnenor.service.service.ICommentService
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import app.ui.R
import app.ui.comment.CommentContract
import app.ui.comment.CommentPresenter
import app.util.clearRvAnim
import app.util.dividerDecoration
import app.util.finishLoadMoreWithNoMoreData
import app.util.invokeIfNotEmpty
import app.util.isNetworkConnected
import app.util.loadColor
import app.util.singleClick
import app.router.RouterHelper
import app.event.EventPoster
import app.login.runIfLoggedIn
import app.paging.strategy.IndexPageStrategy
import app.util.ColorUtils
import kotlinx.android.synthetic.main.common_layout_all_comment_dialog.*
import kotlinx.android.synthetic.main.common_layout_all_comment_dialog.view.*
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import kotlin.math.abs

/**
 * 评论列表
 */
abstract class AllCommentDialog<T : IComment> : SupportMvpFragment<CommentPresenter>(),
    CommentContract.View {

    /**
     * The list lives inside mStatusLayout, so this must first be read after the view exists, as it
     * is in initView.
     */
    private val mRvList by lazy {
        mStatusLayout.mRvList
    }

    private val mCommentService by lazy {
        initCommentService()
    }

    /**
     * Caches one input fragment per target comment, with a null key for a top-level comment, so
     * reopening the input for the same target reuses the same fragment.
     */
    private val mAddCommentDialogs by lazy {
        ArrayMap<IComment?, ISupportFragment>()
    }

    /**
     * The page index is seeded with 1. countFor supplies the page sent with each request, and
     * pageStrategy is fed the whole adapter list after each non-empty load.
     */
    private val mPageStrategy by lazy {
        IndexPageStrategy<IComment>().apply { resetCount(1) }
    }

    /**
     * 当前是否升序
     */
    private var mOrderAsc: Boolean = true

    private val mAdapter by lazy {
        AllCommentAdapter()
    }

    /**
     * 评论总数
     */
    private var mCommentCount: Int = 0

    /**
     * 业务id
     */
    private val mBusinessId: Long by lazy {
        // Falls back to -1 when the argument is missing or there are no arguments at all.
        arguments?.getLong("extra_business_id", -1) ?: -1
    }

    /**
     * 被评论人用户id
     */
    private val mUserId: Long by lazy {
        arguments?.getLong("extra_user_id", -1) ?: -1
    }

    /**
     * 首个评论
     */
    private var mFirstComment: IComment? = null

    /**
     * 回复评论
     */
    private var mReplyComment: IComment? = null

    override fun initPresenter(): CommentPresenter {
        return CommentPresenter(this)
    }

    override fun supportEventBus(): Boolean {
        return true
    }

    @SuppressLint("ResourceType")
    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // The count starts from the caller's argument, 0 if it is absent. Only addCommentSuccess
        // changes it afterwards.
        mCommentCount = arguments?.getInt("extra_count") ?: 0
        refreshCommentCount()

        val bottomSheetBehavior = BottomSheetBehavior.from(mCommentLayout)
        // The sheet starts hidden. GlobalLayoutListener expands it once the views are measured,
        // and that expansion triggers the first load below.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        /**
         * 底部弹窗滑动发生回调
         */
        bottomSheetBehavior.setBottomSheetCallbacks({ _, slideOffset ->
            val alpha = 1 - abs(slideOffset)
            // slideOffset runs from -1 (hidden) to 1. For example, -0.4 gives 0.6 alpha for the
            // dim backdrop, and an offset of 0 gives full alpha. A NaN value falls back to 1.
            mContentLayout?.setBackgroundColor(
                ColorUtils.withAlpha(
                    mContext.loadColor(R.color.black_9),
                    if (alpha.isNaN()) 1f else alpha
                )
            )
        }, { _, newState ->
            when (newState) {
                /**
                 * 展示时加载数据
                 */
                BottomSheetBehavior.STATE_EXPANDED -> {
                    // Only the first expansion loads data. Later re-expansions after a partial
                    // drag keep the list as it is.
                    if (!mLoadDataFlag) {
                        mLoadDataFlag = true
                        obtainCommentList(true)
                    }
                }
                /**
                 * 关闭后销毁弹窗页面
                 */
                BottomSheetBehavior.STATE_HIDDEN -> {
                    // Every way of closing the sheet (dragging, the close button, or back) ends
                    // here, so the fragment is popped only through this state.
                    pop()
                }
            }
        })

        rootView.viewTreeObserver.addOnGlobalLayoutListener(
            GlobalLayoutListener(
                rootView,
                this,
                bottomSheetBehavior
            )
        )

        mRvList.clearRvAnim()
        // Keeps up to 200 off-screen rows bound, so scrolling back does not rebind them.
        mRvList.setItemViewCacheSize(200)
        mRvList.layoutManager = LinearLayoutManager(mContext)
        mRvList.addItemDecoration(
            mContext.dividerDecoration(
                0.5f,
                R.color.split,
                52f
            )
        )
        mAdapter.bindToRecyclerView(mRvList)
        mAdapter.disableLoadMoreIfNotFullPage()
        mAdapter.setEnableLoadMore(true)
        mAdapter.setAuthorUserId(mUserId)
        // The observer is registered here and removed in onDestroy. Its onChanged keeps the empty
        // or content state in step with full data changes.
        mAdapter.registerAdapterDataObserver(mDataObserver)
    }

    override fun initRootContainer(): Int {
        return R.layout.common_layout_all_comment_dialog
    }

    override fun onCreateFragmentAnimator(): DefaultNoAnimator {
        return DefaultNoAnimator()
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return false
    }

    override fun initListener() {
        mIvClose.singleClick {
            dismiss()
        }

        /**
         * 切换排序
         */
        mIvOrder.singleClick {
            // Toggling is ignored on an empty list. The icon shows the order being switched to,
            // and the list is set again in the other order.
            if (!mAdapter.data.isNullOrEmpty()) {
                mIvOrder.setImageResource(if (mOrderAsc) R.drawable.ic_comment_order_down else R.drawable.ic_comment_order_up)
                mOrderAsc = !mOrderAsc
                mAdapter.setNewData(mAdapter.data.reversed().toMutableList())
            }
        }

        // A retry tag equal to the network-error action text reloads the list. Any other action,
        // such as the empty-list one from checkList, opens the top-level comment input.
        mStatusLayout.setOnRetry { retryTag: String ->
            if (retryTag == mContext.getString(R.string.empty_action_text6)) {
                obtainCommentList(true)
            } else {
                showAddCommentDialog(null, null)
            }
        }

        /**
         * 点赞
         */
        mAdapter.onStarClick { firstComment, likeComment ->
            mPresenter.likeComment(
                mCommentService,
                firstComment,
                likeComment
            )
        }

        /**
         * 用户点击
         */
        mAdapter.onUserLayoutClick {
            RouterHelper.openInWrapActivity(
                mContext,
                "/account/user/UserFragment",
                "extra_user_id" to it
            )
        }

        /**
         * 删除评论
         */
        mAdapter.onDeleteCommentClick { firstComment, deleteComment ->
            val tempComment = deleteComment ?: firstComment
            // A null deleteComment means the first-level comment itself is being deleted.
            mPresenter.deleteComment(mCommentService, firstComment, tempComment)
        }

        /**
         * 链接点击
         */
        mAdapter.onLinkClick { linkUrl ->
            RouterHelper.openInWrapActivity(
                mContext,
                "/web/HhyWebFragment",
                "extra_web_url" to linkUrl
            )
        }

        /**
         * 图片预览
         */
        mAdapter.onCommentImgClick { commentImg, watermark ->
            RouterHelper.openInWrapActivity(
                mContext,
                "/account/common/ImageViewerFragment",
                "extra_images" to arrayOf(commentImg),
                "extra_watermark" to watermark
            )
        }

        /**
         * 回复评论
         */
        mAdapter.onReplyCommentClick { firstComment, replyComment ->
            showAddCommentDialog(firstComment, replyComment)
        }

        /**
         * 评论
         */
        mTvCommentContent.singleClick {
            showAddCommentDialog(null, null)
        }

        /**
         * 加载更多
         */
        mAdapter.setOnLoadMoreListener({
            // Load-more always asks for the next page, without a refresh.
            obtainCommentList(false)
        }, mRvList)
    }

    /**
     * 是否已加载过数据
     */
    private var mLoadDataFlag: Boolean = false

    override fun obtainCommentListSuccess(list: List<IComment>, isRefresh: Boolean) {
        // A refresh replaces the whole list in server order, so the order flag and its icon return
        // to ascending.
        if (isRefresh) {
            mOrderAsc = true
            mIvOrder.setImageResource(R.drawable.ic_comment_order_up)
        }
        when (isRefresh) {
            true -> mAdapter.setNewData(list)
            else -> mAdapter.addData(list)
        }
        // The page strategy advances only when the page had items, and it receives a copy of every
        // loaded row.
        list.invokeIfNotEmpty {
            mPageStrategy.pageStrategy(mAdapter.data.toList(), isRefresh)
        }
        mAdapter.loadMoreComplete()
        // Whether more data remains is judged from the returned page. An empty or short page ends
        // load-more.
        mAdapter.finishLoadMoreWithNoMoreData(list, isRefresh)
    }

    override fun addCommentSuccess(
        firstComment: IComment?,
        replyComment: IComment?,
        returnComment: IComment
    ) {
        // The count goes up for top-level comments and replies alike.
        mCommentCount++
        refreshCommentCount()
        when (firstComment) {
            null -> {
                // A new top-level comment is shown at the top. On an empty list it is fetched by a
                // full reload instead, which also leaves the empty state.
                mRvList.scrollToPosition(0)

                /**
                 * 当前无数据
                 */
                if (mAdapter.data.isNullOrEmpty()) {
                    obtainCommentList(true)
                } else {
                    mAdapter.addData(0, returnComment)
                }
            }
            else -> {
                // Replies render inside their first-level row, so that row is located by equality.
                // If it is not found, the list stays unchanged, although the count has already
                // risen.
                val firstCommentIndex = mAdapter.data.indexOf(firstComment)
                if (firstCommentIndex >= 0) {
                    if (replyComment != null) {
                        // For a reply to a reply, the returned comment records whom it answers.
                        returnComment.updateCommentatorNickname(replyComment.commenterNickname())
                    }
                    // The reply is placed after the replies already expanded. For example, with 2
                    // expanded it goes in at index 2, and the expanded count then becomes 3.
                    firstComment.insertReplyCommentList(
                    firstComment.expandCommentCount(),
                    returnComment
                )
                    firstComment.updateExpandCommentCount(1)
                    mAdapter.notifyItemChanged(firstCommentIndex)
                }
            }
        }
    }

    override fun likeCommentSuccess(
        firstComment: IComment,
        likeComment: IComment
    ) {
        // The comment object is changed in place, then its first-level row is redrawn, since a
        // liked reply is drawn inside that row.
        likeComment.likeCommentSuccess()
        val position = mAdapter.data.indexOf(firstComment)
        if (position >= 0) {
            mAdapter.refreshNotifyItemChanged(position)
        }
    }

    override fun deleteCommentSuccess(
        firstComment: IComment,
        deleteComment: IComment
    ) {
        deleteComment.deleteCommentSuccess()
        val position = mAdapter.data.indexOf(firstComment)
        if (position >= 0) {
            mAdapter.refreshNotifyItemChanged(position)
        }
    }

    override fun showMessage(message: String) {
        ToastUtils.show(message)
        // Every message is toasted. When offline, the network empty state is shown, and its action
        // text is the retry tag that triggers a reload.
        if (!mContext.isNetworkConnected()) {
            mStatusLayout.showEmpty(
                R.drawable.ic_empty_6,
                mContext.getString(R.string.empty_title6),
                actionText = mContext.getString(R.string.empty_action_text6)
            )
        } else {
            checkList()
        }
    }

    override fun showLoading() {
        // The full-screen loading state appears only when there is nothing to show. Paging loads
        // keep the list visible.
        if (mAdapter.data.isEmpty()) {
            mStatusLayout.showLoading()
        }
    }

    override fun hideLoading(runnable: Runnable?) {
        val list: List<IComment> = mAdapter.data
        // An empty list is left to checkList or showMessage to show the right empty state.
        if (list.isNotEmpty()) {
            mStatusLayout.showContent()
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)

        when (requestCode) {
            // 添加评论的请求码
            33 -> {
                // -1 is the value of Activity.RESULT_OK. Any other result code is ignored.
                when (resultCode) {
                    -1 -> {
                        data ?: return

                        // Content defaults to an empty string, while the at-user and image lists
                        // stay null when absent.
                        val content = data.getString("extra_content", "")
                        val userList =
                            data.getString("extra_at_user_list", null)
                        val imageList = data.getString("extra_image", null)
                        requestAddComment(content, imageList, userList)
                    }
                }
            }
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // Back only hides the sheet, and the hidden-state callback then pops the fragment.
        dismiss()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdapter.unregisterAdapterDataObserver(mDataObserver)
        EventPoster.postCode16()
    }

    /**
     * 列表数据变化
     */
    private val mDataObserver by lazy {

        object : RecyclerView.AdapterDataObserver() {

            override fun onChanged() {
                checkList()

            }
        }
    }

    /**
     * 检测列表是否为空
     */
    private fun checkList() {
        // An empty list shows the empty state whose action opens the comment input through the
        // retry listener.
        if (mAdapter.data.isEmpty()) {
            mStatusLayout?.apply {
                showEmpty(
                    R.drawable.ic_empty_1,
                    mContext.getString(R.string.empty_title1),
                    actionText = mContext.getString(R.string.empty_action_text1)
                )
            }
        } else {
            mStatusLayout?.apply {
                showContent()
            }
        }
    }

    /**
     * 初始化评论服务
     */
    abstract fun initCommentService(): ICommentService<T>

    /**
     * 添加评论
     */
    private fun requestAddComment(content: String, imageList: String?, userList: String?) {
        // The stored targets choose the request. Both null means a top-level comment, both set
        // means a reply to a reply, and only the first set means a reply to a first-level comment.
        // No other combination sends a request.
        when {
            mFirstComment == null && mReplyComment == null -> {
                mPresenter.requestAddComment(
                    mContext, mCommentService, mBusinessId, mUserId, content, imageList, userList
                )
            }
            mFirstComment != null && mReplyComment != null -> {
                // The mutable properties are read again into locals so they can be used as
                // non-null.
                val firstComment = mFirstComment ?: return
                val replyComment = mReplyComment ?: return
                requestReplyComment(firstComment, replyComment, content, imageList, userList)
            }
            mFirstComment != null -> {
                val firstComment = mFirstComment ?: return
                requestReplyComment(firstComment, content, imageList, userList)
            }
        }
    }

    /**
     * 回复评论
     */
    private fun requestReplyComment(
        firstComment: IComment,
        content: String,
        imageList: String?,
        userList: String?
    ) {
        // The reply is addressed to the first-level comment's author and id.
        mPresenter.requestReplyComment(
            mContext,
            mCommentService,
            mBusinessId,
            firstComment.commenterUserId(),
            firstComment.commentId(),
            content,
            firstComment,
            imageList,
            userList
        )
    }

    /**
     * 二级评论回复（楼中楼）
     */
    private fun requestReplyComment(
        firstComment: IComment,
        replyComment: IComment,
        content: String,
        imageList: String?,
        userList: String?
    ) {
        // Passes the replied-to user and comment ids together with the parent's id, so the server
        // can place the reply under the first-level comment.
        mPresenter.requestReplyComment(
            mContext,
            mCommentService,
            mBusinessId,
            replyComment.commenterUserId(),
            replyComment.commentId(),
            firstComment.commentId(),
            content,
            firstComment,
            replyComment,
            imageList,
            userList
        )
    }

    /**
     * 显示评论弹窗
     */
    private fun showAddCommentDialog(
        firstComment: IComment?,
        replyComment: IComment?
    ) {
        // Targets are stored only when the login check lets the block run.
        runIfLoggedIn {
            mFirstComment = firstComment
            mReplyComment = replyComment
            // The most specific target drives both the hint and the cache key. It is the
            // replied-to comment when present, then the first-level comment, then null for a new
            // comment.
            val tempComment = replyComment ?: firstComment
            val hint = when {
                tempComment == null -> mContext.getString(R.string.comment_hint_1)
                !tempComment.commenterNickname().isNullOrEmpty() -> {
                    mContext.getString(
                        R.string.comment_reply_at,
                        tempComment.commenterNickname()
                    )
                }
                else -> mContext.getString(R.string.comment_hint_1)
            }

            // A cached fragment is reused as is, so its hint stays the one it was created with.
            var addCommentDialog = mAddCommentDialogs.get(tempComment)
            if (addCommentDialog == null) {
                addCommentDialog = RouterHelper.getFragmentWithParams(
                    "/comment/AddCommentDialog",
                    "extra_hint" to hint
                ) as ISupportFragment
            }
            mAddCommentDialogs[tempComment] = addCommentDialog

            // Request code 33 must match onFragmentResult. This sheet stays visible underneath the
            // input.
            startForResultDontHideSelf(addCommentDialog, 33)
        }
    }

    /**
     * 获取评论列表
     */
    private fun obtainCommentList(refresh: Boolean) {
        // The strategy chooses the page value for a refresh or for a next-page load.
        mPresenter.obtainCommentList(
            mCommentService,
            mBusinessId,
            mPageStrategy.countFor(refresh),
            mPageStrategy.pageSize,
            refresh
        )
    }

    /**
     * 刷新评论数
     */
    private fun refreshCommentCount() {
        mTvCommentCount.text = mContext.getString(R.string.comment_count, mCommentCount)
    }

    private fun dismiss() {
        // Hiding the sheet is enough, since the STATE_HIDDEN callback pops the fragment.
        val bottomSheetBehavior = BottomSheetBehavior.from(mCommentLayout)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

}
