/*
 * A paged list of posts published by one user, loaded by scrolling to the end only, since
 * pull-to-refresh is disabled. The first request goes out from onLazyInitView, and mUserId must
 * already be injected by then. obtainPublishList sends page requests to the presenter, which
 * reports back through obtainPublishListSuccess. That method fills the adapter and advances the
 * shared pageStrategy. Item clicks open details, comments, profiles or sharing. Likes and rewards
 * change the item in place, redraw its row and post an operate event, and an incoming operate of
 * type 3 reloads the list from the start.
 */
package com.tormeto.alnenor.discover.discover.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tormeto.alnenor.discover.discover.adapter.DiscoverContentAdapter
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.discover.PublishList
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import app.attention.api.catCoinReward
import app.attention.api.deleteMineShareContent
import app.attention.api.likeDynamic
import app.attention.api.likeSuccess
import app.discover.R
import app.discover.comments.showCommentDialog
import app.event.EventPoster
import app.paging.strategy.PageCounterStrategy
import app.router.RouterHelper
import app.share.ShareHelper
import app.ui.dialog.showDialog
import app.ui.dialog.showRewardDialog
import app.util.DividerDecoration
import app.util.clearRvAnim
import app.util.finishLoadMoreWithNoMoreData
import app.util.getWatermark
import app.util.invokeIfNotEmpty
import discover.list.PublishListContract
import discover.list.PublishListPresenter
import me.yokeyword.fragmentation.ISupportFragment

/**
 * @ClassName: PublishListFragment
 * @Description: 个人动态列表
 */
@Route(path = "/discover/list/PublishListFragment")
class PublishListFragment :
    BaseLoadMoreListFragment<DiscoverContent, PublishListPresenter, DiscoverContentAdapter, LinearLayoutManager, PageCounterStrategy<DiscoverContent>>(),
    PublishListContract.View {

    /**
     * Filled from the extra_user_id route argument by the generated injector. It stays null until
     * injection runs.
     */
    @Autowired(name = "extra_user_id")
    @JvmField
    var mUserId: Long? = null

    override fun supportEventBus(): Boolean = true

    /**
     * With refresh off, the list reloads only through onLazyInitView, onRetry, a confirmed delete,
     * or afterBaseOperate type 3.
     */
    override fun isEnableRefresh(): Boolean = false

    override fun createAdapter(): DiscoverContentAdapter = DiscoverContentAdapter(false)

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

    override fun initPresenter(): PublishListPresenter = PublishListPresenter(this)

    override fun initRootContainer(): Int = R.layout.common_layout_list

    override fun supportImmersionBarEnabled(): Boolean = false

    /**
     * The page counter starts at 1. obtainPublishList asks this strategy for the page number to
     * request through countFor(isRefresh).
     */
    override fun pageStrategy(): PageCounterStrategy<DiscoverContent> = PageCounterStrategy<DiscoverContent>().apply {
        resetCount(1)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? =
        DividerDecoration.create(mContext, 8.toFloat(), R.color.backgroundColor)

    override fun initListener() {
        adapter.setOnItemChildClickListener(ItemChildClickListener())
        // Opens the image viewer with the item's full image list, the index that was tapped, and a
        // watermark taken from the item.
        adapter.setOnImagesClick { data, images, position ->
            startBrotherFragment(
                RouterHelper.getFragmentWithParams(
                    "/account/common/ImageViewerFragment",
                    "extra_images" to images,
                    "extra_position" to position,
                    "extra_watermark" to data.getWatermark()
                ) as ISupportFragment
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        // Injection has to run here, before onLazyInitView makes the first request, because that
        // request reads mUserId.
        RouterHelper.injectFragment(this)
        recyclerView.clearRvAnim()
    }

    /**
     * The first load is deferred to this lazy callback rather than initView, and it always starts
     * as a refresh.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        obtainPublishList(true)
    }

    /**
     * mUserId is passed through takeIf, so 42 stays 42, while -1 and null both reach the presenter
     * as null. isRefresh chooses both the page number from the strategy and whether the result
     * replaces or extends the list.
     */
    private fun obtainPublishList(isRefresh: Boolean) {
        // -1 stands for "no specific user"
        mPresenter.obtainPublishList(
            mUserId.takeIf { it != -1L },
            pageStrategy.countFor(isRefresh),
            pageStrategy.pageSize,
            isRefresh
        )
    }

    /**
     * Header views count as content: the empty state shows only when there are no items and no
     * headers.
     */
    override fun checkList() {
        if (adapter.data.isEmpty() && adapter.headerLayoutCount <= 0) {
            statusLayout.showEmpty(
                R.drawable.ic_empty_0,
                mContext.getString(R.string.empty_title0)
            )
        } else {
            statusLayout.showContent()
        }
    }

    override fun onRetry(actionText: String) {
        // Only the retry action whose text equals empty_action_text6 reloads the list; any other
        // action text is ignored.
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            obtainPublishList(true)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainPublishList(false)
    }

    /**
     * A refresh replaces the adapter data and a load-more appends to it, while a null list leaves
     * the adapter untouched. The page strategy gets a snapshot of all loaded items, and only when
     * this page was non-empty. The load-more footer is then finished based on this page's list,
     * including when it is null.
     */
    override fun obtainPublishListSuccess(publishList: PublishList, isRefresh: Boolean) {
        val list = publishList.list
        if (list != null) {
            if (isRefresh) adapter.setNewData(list)
            else adapter.addData(list)
        }
        list.invokeIfNotEmpty { pageStrategy.pageStrategy(adapter.data.toList(), isRefresh) }
        refreshLayout.finishLoadMoreWithNoMoreData(list, isRefresh)
    }

    override fun afterBaseOperate(baseOperate: BaseOperate) {
        // Only operate type 3 triggers a full reload from the first page; all other types are
        // ignored here.
        when (baseOperate.operateType) {
            3 -> {
                obtainPublishList(true)
            }
        }
    }

    /**
     * Opens a message conversation with the chosen user, passing their id, avatar URL and the
     * share text.
     */
    override fun onShareToUser(target: AttentionBean, shareContent: String) {
        startBrotherFragment(
            RouterHelper.getFragmentWithParams(
                "/account/message/UserMessageListFragment",
                "extra_user_id" to target.userId,
                "extra_url" to target.headUrl,
                "extra_content" to shareContent
            ) as ISupportFragment
        )
    }

    private inner class ItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {

        override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // A position with no item, such as one out of range, ends the click handling.
            val item = this@PublishListFragment.adapter.getItem(position) ?: return
            when (view.id) {
                R.id.mLlComment -> {
                    showCommentDialog(this@PublishListFragment, item)
                }
                R.id.mContentLayout -> {
                    startBrotherFragment(
                        RouterHelper
                            .getFragmentWithParams(
                                "/discover/DiscoverContentDetailFragment",
                                "extra_dynamic_id" to item.contentId
                            ) as ISupportFragment,
                        0
                    )
                }
                R.id.mUserLayout -> {
                    startBrotherFragment(
                        RouterHelper
                            .getFragmentWithParams(
                                "/account/user/UserFragment",
                                "extra_user_id" to item.userId
                            ) as ISupportFragment
                    )
                }
                // ShareHelper gets two callbacks: the first opens a report page for the post's
                // author, and the second asks for confirmation, deletes the post and then reloads
                // the list from the first page.
                R.id.mLlShare -> {
                    ShareHelper.share(
                        this@PublishListFragment,
                        this@PublishListFragment.mContext,
                        item,
                        {
                            this@PublishListFragment.startBrotherFragment(
                                RouterHelper.getFragmentWithParams(
                                    "/account/report/ReportFragment",
                                    "extra_user_id" to item.userId
                                ) as ISupportFragment
                            )
                        },
                        {
                            showDialog(
                                this@PublishListFragment.mContext,
                                content = "确定删除此条动态？",
                                onConfirm = {
                                    it.dismiss()
                                    this@PublishListFragment.deleteMineShareContent(
                                        item.contentId
                                    ) { this@PublishListFragment.obtainPublishList(true) }
                                }
                            )
                        }
                    )
                }
                R.id.mLlCatCoin -> {
                    // The reward dialog reports the chosen count, and dismiss runs right after the
                    // reward request is started, not after it succeeds.
                    showRewardDialog(this@PublishListFragment.mContext, view) { dialog, count ->
                        this@PublishListFragment.catCoinReward(
                            item.contentId,
                            item.userId,
                            count
                        ) {
                            // On success the reward is broadcast as an operate event and also
                            // applied locally. For example, an awardCount of 5 with a count of 3
                            // becomes 8, and only that row is redrawn.
                            EventPoster.instance.postOperate(
                                BaseOperate.withCatCoinRewardOperate(
                                    item.contentId,
                                    count
                                )
                            )
                            item.awardCount += count
                            this@PublishListFragment.adapter.notifyItemChanged(position)
                        }
                        dialog.dismiss()
                    }
                }
                R.id.mLlLike -> {
                    // On a successful like, the event is posted, likeSuccess updates the item in
                    // place, and only the row at the clicked position is redrawn.
                    this@PublishListFragment.likeDynamic(
                        dynamicId = item.contentId,
                        likedUserId = item.userId
                    ) {
                        EventPoster.instance.postOperate(
                            BaseOperate.withLikeOperate(item.contentId)
                        )
                        item.likeSuccess()
                        this@PublishListFragment.adapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }
}
