/*
 * Shows a paged list of discover posts taken from the presenter's hot list and reacts to taps on
 * each row's parts. The first page is requested after the enter animation ends, and refresh and
 * load-more both go through obtainPublishList. The presenter answers in obtainHotListSuccess,
 * which replaces or extends the adapter data and feeds the page strategy. Reward and like change
 * the tapped DiscoverContent in place, redraw its row and post a BaseOperate through EventPoster.
 * Attention taps hand that work to the action objects instead. afterBaseOperate applies incoming
 * operates of type 0 to every loaded row by the same user.
 */
package com.tormeto.alnenor.discover.discover.list

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.discover.discover.adapter.DiscoverContentAdapter
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.discover.PublishList
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import discover.list.HotListContract
import discover.list.HotListPresenter
import com.tormeto.alnenor.ui.widget.TitleBar

import app.attention.api.attention
import app.attention.api.cancelAttention
import app.attention.api.catCoinReward
import app.attention.api.likeDynamic
import app.attention.api.likeSuccess
import app.discover.R
import app.discover.comments.showCommentDialog
import app.event.EventPoster
import app.paging.strategy.IndexPageStrategy
import app.router.RouterHelper
import com.tormeto.alnenor.ui.dialog.share.share
import app.ui.dialog.showRewardDialog
import app.util.clearRvAnim
import app.util.dividerDecoration
import app.util.finishLoadMoreWithNoMoreData
import app.util.getWatermark
import app.util.invokeIfNotEmpty
import app.util.searchReturnIndexAndElement

import com.scwang.smartrefresh.layout.api.RefreshLayout

import me.yokeyword.fragmentation.ISupportFragment

/**
 * 热门发现item Fragment 页面
 */
@Route(path = "/discover/list/HotListFragment")
class HotListFragment :
    BaseLoadMoreListFragment<DiscoverContent, HotListPresenter, DiscoverContentAdapter, LinearLayoutManager, IndexPageStrategy<DiscoverContent>>(),
        HotListContract.View {
    /**
     * The page number comes from pageStrategy.countFor(isRefresh), so the page requested depends
     * on whether this is a refresh. The presenter's answer arrives in obtainHotListSuccess.
     */
    private fun obtainPublishList(isRefresh: Boolean) {
        mPresenter.obtainPublishList(pageStrategy.countFor(isRefresh), pageStrategy.getPageSize(), isRefresh)
    }

    /**
     * 请求关注
     */
    private fun requestAttention(content: DiscoverContent) {
        // The action object is handed to attention as its callback. It sets isAttention and posts
        // the operate, so this method does not touch the adapter itself.
        attention(content.userId, true, AttentionAddAction(content))
    }

    /**
     * 取消关注
     */
    private fun requestCancelAttention(content: DiscoverContent) {
        cancelAttention(content.userId, true, AttentionRemoveAction(content))
    }

    /**
     * Only operateType 0 is handled. Every loaded post whose userId matches the operate takes its
     * isAttention and is redrawn. For example, if rows 2 and 5 are by the same user, both change,
     * not just the tapped one.
     */
    override fun afterBaseOperate(baseOperate: BaseOperate) {
        if (baseOperate.operateType == 0) {
            val matcher = UserIdMatcher(baseOperate)
            adapter.data.forEachIndexed { index, content ->
                if (matcher(content)) {
                    content.isAttention = baseOperate.isAttention
                    adapter.refreshNotifyItemChanged(index)
                }
            }
        }
    }

    override fun getItemDecoration() = mContext.dividerDecoration(8f, R.color.backgroundColor)

    override fun getTitleBar(): TitleBar? = view!!.findViewById(R.id.mTitleBar)

    override fun initListener() {
        // If getItem returns null for the position, the click is ignored.
        adapter.setOnItemChildClickListener { _, view, position ->
            val content = adapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.mUserLayout -> {
                    startBrotherFragment(RouterHelper.getFragmentWithParams("/account/user/UserFragment", "extra_user_id" to content.userId) as ISupportFragment)
                }
                R.id.mTvAttention -> {
                    // The current isAttention value picks the request, so the same button both
                    // follows and unfollows.
                    if (content.isAttention) {
                        requestCancelAttention(content)
                    } else {
                        requestAttention(content)
                    }
                }
                R.id.mContentLayout -> {
                    startBrotherFragment(
                            RouterHelper.getFragmentWithParams("/discover/DiscoverContentDetailFragment", "extra_dynamic_id" to content.contentId) as ISupportFragment, 0)
                }

                R.id.mLlCatCoin -> {
                    showRewardDialog(mContext, view) { dialog, coin ->
                        catCoinReward(content.id, content.userId, coin) {
                            content.awardCount += coin
                            adapter.refreshNotifyItemChanged(position)
                            EventPoster.postOperate(BaseOperate.withCatCoinRewardOperate(content.id, coin))
                        }
                        // The dialog closes as soon as catCoinReward is called, without waiting
                        // for its callback.
                        dialog.dismiss()
                    }
                }

                R.id.mLlComment -> {
                    showCommentDialog(this, content)
                }

                R.id.mLlLike -> {
                    // On success the like operate is posted first, then content.likeSuccess()
                    // updates the post and the row at the clicked position is redrawn.
                    likeDynamic(content.id, likedUserId = content.userId, likeSuccess = {
                        EventPoster.postOperate(BaseOperate.withLikeOperate(content.id))
                        content.likeSuccess()
                        adapter.refreshNotifyItemChanged(position)
                    })
                }

                R.id.mLlShare -> {
                    share(mContext, content)
                }
            }
        }
        // Image taps open the viewer with the image list, the tapped index and the post's
        // watermark.
        adapter.setOnImagesClick { mContent, images, position ->
            startBrotherFragment(
                    RouterHelper.getFragmentWithParams(
                            "/account/common/ImageViewerFragment",
                            "extra_images" to images,
                            "extra_position" to position,
                            "extra_watermark" to mContent.getWatermark()
                    ) as ISupportFragment)
        }

    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        recyclerView.clearRvAnim()
    }

    override fun obtainHotListSuccess(publishList: PublishList, isRefresh: Boolean) {
        val list = publishList.hotList
        // Adapter data and the page strategy change only when the returned hotList is not empty. A
        // refresh replaces the data and a load-more appends to it.
        list.invokeIfNotEmpty {
            if (isRefresh) {
                adapter.setNewData(it)
            } else {
                adapter.addData(it)
            }
            // toList gives pageStrategy a copy of the whole adapter list, not only the page just
            // received.
            pageStrategy.pageStrategy(adapter.data.toList(), isRefresh)
        }

        // This runs even for an empty list, so the helper can end loading or mark that there is no
        // more data based on the returned list.
        refreshLayout.finishLoadMoreWithNoMoreData(list, isRefresh)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first page is requested only once the enter animation has finished.
        obtainPublishList(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainPublishList(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        obtainPublishList(true)
    }

    override fun onShareToUser(target: AttentionBean, shareContent: String) {
        startBrotherFragment(RouterHelper.getFragmentWithParams("/account/message/UserMessageListFragment",
                "extra_user_id" to target.userId,
                "extra_url" to target.headUrl,
                "extra_content" to shareContent)
                as ISupportFragment)
    }

    override fun createAdapter() = DiscoverContentAdapter()

    override fun createLayoutManager() = LinearLayoutManager(mContext)

    override fun initPresenter() = HotListPresenter(this)

    override fun initRootContainer() = R.layout.discover_fragment_hot_list

    /**
     * Each new strategy starts its count at 1.
     */
    override fun pageStrategy() = IndexPageStrategy<DiscoverContent>().apply { resetCount(1) }

    override fun supportEventBus() = true

    override fun supportStatusBarDarkFont() = true

    override fun supportSwipeBack() = true
}
