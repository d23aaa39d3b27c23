/*
 * Shows a paged list of discover content that CollectionListPresenter fetches, with results coming
 * back through obtainCollectionListSuccess. That method replaces or appends the adapter data,
 * advances the IndexPageStrategy and ends the load-more state. The first load starts only after
 * the enter animation ends. Pull-to-refresh is off, so later full reloads come from operate type
 * 3, the retry action or a finished delete. Item child clicks are dispatched by view id. The
 * follow, reward and like callbacks change the clicked DiscoverContent in place, redraw rows and
 * post a BaseOperate through EventPoster.
 */
package com.tormeto.alnenor.discover.discover.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import app.discover.R
import app.discover.comments.showCommentDialog
import com.tormeto.alnenor.discover.discover.adapter.DiscoverContentAdapter
import app.paging.strategy.IndexPageStrategy
import app.event.EventPoster
import app.util.clearRvAnim
import app.util.dividerDecoration
import app.util.finishLoadMoreWithNoMoreData
import app.util.getWatermark
import app.util.invokeIfNotEmpty
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.discover.PublishList
import com.tormeto.alnenor.model.mine.AttentionBean
import app.router.RouterHelper
import app.attention.api.attention
import app.attention.api.cancelAttention
import app.attention.api.catCoinReward
import app.attention.api.deleteMineShareContent
import app.attention.api.likeDynamic
import app.attention.api.likeSuccess
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import app.ui.dialog.showDialog
import app.ui.dialog.showRewardDialog
import com.tormeto.alnenor.ui.dialog.share.share
import discover.list.CollectionListContract
import discover.list.CollectionListPresenter
import com.tormeto.alnenor.ui.widget.TitleBar
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 我的收藏列表
 */
@Route(path = "/discover/list/CollectionListFragment")
class CollectionListFragment :
    BaseLoadMoreListFragment<DiscoverContent, CollectionListPresenter, DiscoverContentAdapter, LinearLayoutManager,
            IndexPageStrategy<DiscoverContent>>(), CollectionListContract.View {

    /**
     * Asks the presenter for one page, taking the page value from countFor(isRefresh). The same
     * flag is passed along so the success callback knows whether to replace or append the data.
     */
    private fun obtainCollectionList(isRefresh: Boolean) {
        mPresenter.obtainCollectionList(
            pageStrategy.countFor(isRefresh),
            pageStrategy.pageSize,
            isRefresh
        )
    }

    /**
     * Only operateType 3 reloads the list from the first page; any other type leaves the list as
     * it is.
     */
    override fun afterBaseOperate(baseOperate: BaseOperate) {
        // 操作类型为 3 时重新获取列表
        if (baseOperate.operateType == 3) {
            obtainCollectionList(true)
        }
    }

    /**
     * One author can own several rows, so the flag is copied to every row with the same userId,
     * and each match is redrawn at its own index. If rows 0 and 4 share a userId, both are updated
     * and both are notified.
     */
    private fun refreshAttentionState(discoverContent: DiscoverContent) {
        adapter.data.forEachIndexed { index, content ->
            if (discoverContent.userId == content.userId) {
                content.isAttention = discoverContent.isAttention
                adapter.refreshNotifyItemChanged(index)
            }
        }
    }

    /**
     * Inside the block passed to attention, the flag is set on the clicked item first, so
     * refreshAttentionState copies true to every row by that author; then an attention operate is
     * posted.
     */
    private fun requestAttention(discoverContent: DiscoverContent) {
        attention(discoverContent.userId, true) {
            discoverContent.isAttention = true
            refreshAttentionState(discoverContent)
            EventPoster.postOperate(BaseOperate.withAttentionOperate(discoverContent))
        }
    }

    /**
     * Mirrors requestAttention with the flag set to false.
     */
    private fun requestCancelAttention(discoverContent: DiscoverContent) {
        cancelAttention(discoverContent.userId, true) {
            discoverContent.isAttention = false
            refreshAttentionState(discoverContent)
            EventPoster.postOperate(BaseOperate.withAttentionOperate(discoverContent))
        }
    }

    override fun obtainCollectionListSuccess(collectionList: PublishList, isRefresh: Boolean) {
        val list = collectionList.list
        // A null list leaves the adapter data untouched, while a non-null but empty list still
        // goes through setNewData or addData.
        if (list != null) {
            if (isRefresh) {
                adapter.setNewData(list)
            } else {
                adapter.addData(list)
            }
        }
        // The strategy is advanced only when this page had items. It gets a toList snapshot of all
        // adapter rows, not just the new page.
        list.invokeIfNotEmpty { pageStrategy.pageStrategy(adapter.data.toList(), isRefresh) }
        // Gets the raw page list, which can be null, together with the refresh flag.
        refreshLayout.finishLoadMoreWithNoMoreData(list, isRefresh)
    }

    override fun checkList() {
        // The empty view needs both an empty data list and headerLayoutCount not above zero; either one alone
        // keeps the content shown.
        if (adapter.data.isEmpty() && adapter.headerLayoutCount <= 0) {
            statusLayout.showEmpty(R.drawable.ic_empty_0, mContext.getString(R.string.empty_title0))
        } else {
            statusLayout.showContent()
        }
    }

    /**
     * An 8f divider in backgroundColor separates the rows.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? =
        mContext.dividerDecoration(8f, R.color.backgroundColor)

    /**
     * Pull-to-refresh is off, so full reloads come only from the enter animation, operate type 3,
     * the retry action and a successful delete.
     */
    override fun isEnableRefresh(): Boolean = false

    /**
     * Load-more passes isRefresh false, so the next page is appended rather than replacing the
     * data.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainCollectionList(false)
    }

    /**
     * Only an action whose text equals empty_action_text6 reloads; any other action text does
     * nothing.
     */
    override fun onRetry(actionText: String) {
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            obtainCollectionList(true)
        }
    }

    /**
     * Looks in the fragment's view, so this returns null while no view exists.
     */
    override fun getTitleBar(): TitleBar? = view?.findViewById<TitleBar>(R.id.mTitleBar)

    override fun initListener() {
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {

            override fun onItemChildClick(
                quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // getItem can return null for a position that is not in the data, and such clicks
                // are ignored.
                val discoverContent = adapter.getItem(position)
                if (discoverContent == null) return
                when (view.id) {
                    R.id.mLlComment -> {
                        // 评论
                        showCommentDialog(
                            this@CollectionListFragment,
                            discoverContent
                        )
                    }
                    // Opens the detail page keyed by the item's contentId; the second argument to
                    // startBrotherFragment is 0, unlike the other navigations here.
                    R.id.mContentLayout -> {
                        // 进入详情
                        val detailFragment =
                            RouterHelper
                                .getFragmentWithParams(
                                    "/discover/DiscoverContentDetailFragment",
                                    Pair(
                                        "extra_dynamic_id",
                                        discoverContent.contentId
                                    )
                                ) as ISupportFragment
                        startBrotherFragment(detailFragment, 0)
                    }

                    R.id.mUserLayout -> {
                        // 进入对方个人主页
                        val userFragment: ISupportFragment =
                            RouterHelper
                                .getFragmentWithParams(
                                    "/account/user/UserFragment",
                                    Pair(
                                        "extra_user_id",
                                        discoverContent.userId
                                    )
                                ) as ISupportFragment
                        startBrotherFragment(userFragment)
                    }
                    // share takes two blocks. The first opens the report page with the author's
                    // userId, and the second asks before deleting the item.
                    R.id.mLlShare -> {
                        // 分享
                        share(
                            this@CollectionListFragment,
                            mContext,
                            discoverContent,
                            {
                                // 进入举报页面
                                val reportFragment: ISupportFragment =
                                    RouterHelper
                                        .getFragmentWithParams(
                                            "/account/report/ReportFragment",
                                            Pair(
                                                "extra_user_id",
                                                discoverContent.userId
                                            )
                                        ) as ISupportFragment
                                startBrotherFragment(reportFragment)
                            },
                            {
                                // The dialog is dismissed before the delete request is sent. When
                                // the delete finishes, the whole list is fetched again from the
                                // first page instead of the row being removed locally.
                                showDialog(
                                    mContext,
                                    content = "确定删除此条动态？",
                                    onConfirm = {
                                        it.dismiss()
                                        deleteMineShareContent(
                                            discoverContent.contentId
                                        ) { obtainCollectionList(true) }
                                    })
                            })
                    }
                    // The current flag picks the request, so tapping the same button again flips
                    // the follow state back.
                    R.id.mTvAttention -> {
                        // 关注
                        if (discoverContent.isAttention) {
                            requestCancelAttention(discoverContent)
                        } else {
                            requestAttention(discoverContent)
                        }
                    }
                    // The reward dialog supplies the amount num. dialog.dismiss() runs right after
                    // catCoinReward is called, not inside its success block, so the dialog closes
                    // whatever the result.
                    R.id.mLlCatCoin -> {
                        // 打赏
                        showRewardDialog(mContext, view) { dialog, num ->
                            catCoinReward(
                                discoverContent.contentId,
                                discoverContent.userId, num
                            ) {
                                // 打赏成功
                                EventPoster
                                    .postOperate(
                                        BaseOperate.withCatCoinRewardOperate(
                                            discoverContent.contentId,
                                            num
                                        )
                                    )

                                // The count is updated locally. For example, an awardCount of 10
                                // and a num of 5 give 15, and only the row at the position
                                // captured at click time is redrawn.
                                discoverContent.awardCount += num
                                adapter.refreshNotifyItemChanged(position)
                            }
                            dialog.dismiss()
                        }
                    }
                    // The like operate is posted before likeSuccess changes the local item. Then
                    // only the clicked row is redrawn.
                    R.id.mLlLike -> {
                        // 点赞
                        likeDynamic(discoverContent.contentId, likedUserId = discoverContent.userId) {
                            // 点赞状态修改成功
                            EventPoster
                                .postOperate(BaseOperate.withLikeOperate(discoverContent.contentId))

                            discoverContent.likeSuccess()
                            adapter.refreshNotifyItemChanged(position)
                        }
                    }
                }
            }
        })
        // Opens the image viewer with the item's image list, the index of the tapped image and a
        // watermark taken from the item.
        adapter.setOnImagesClick { item, images, position ->
            // 查看大图
            val imageFragment = RouterHelper
                .getFragmentWithParams(
                    "/account/common/ImageViewerFragment",
                    Pair(
                        "extra_images",
                        images
                    ),
                    Pair("extra_position", position),
                    Pair(
                        "extra_watermark",
                        item.getWatermark()
                    )
                ) as ISupportFragment

            startBrotherFragment(imageFragment)
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // The base setup runs first, and item animations are cleared after it.
        super.initView(savedInstanceState, rootView)
        // 消除动画
        recyclerView.clearRvAnim()
    }

    override fun supportStatusBarDarkFont(): Boolean = true

    override fun supportSwipeBack(): Boolean = true

    /**
     * Returning true opts this fragment into the event bus.
     */
    override fun supportEventBus(): Boolean = true

    override fun initRootContainer(): Int = R.layout.discover_fragment_collection_list

    /**
     * The first page is requested only once the enter animation ends, not during view setup.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        obtainCollectionList(true)
    }

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

    override fun createAdapter(): DiscoverContentAdapter = DiscoverContentAdapter()

    /**
     * The count starts at 1, so the first request and every refresh ask for page 1.
     */
    override fun pageStrategy() = IndexPageStrategy<DiscoverContent>().apply {
        resetCount(1)
    }

    /**
     * The presenter receives this view and reports results to it through the
     * CollectionListContract.View callbacks.
     */
    override fun initPresenter(): CollectionListPresenter = CollectionListPresenter(this)

    /**
     * Opens the chat page for the chosen user and passes along their userId, headUrl and the
     * shared content.
     */
    override fun onShareToUser(target: AttentionBean, shareContent: String) {
        // 跳转到聊天页面
        val userMessageFragment = RouterHelper
            .getFragmentWithParams(
                "/account/message/UserMessageListFragment",
                Pair("extra_user_id", target.userId),
                Pair("extra_url", target.headUrl),
                Pair("extra_content", shareContent)
            ) as ISupportFragment
        startBrotherFragment(userMessageFragment)
    }
}
