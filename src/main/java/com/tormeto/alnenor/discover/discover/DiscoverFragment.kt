/*
 * Shows a feed of dynamic posts beneath a banner carousel and a horizontal strip of recommended
 * levy items, laid out either as a two-column staggered grid or as a single-column list. Refresh,
 * load-more, lazy init, header switching, deletion and deferred reload events all go through
 * obtainDiscoverList, which advances the page strategy and then asks the presenter for data. The
 * presenter's success callbacks fill the feed adapter, the banner and the levy strip. The layout
 * type and dynamic type are read from HistoryStore before the base view is built and are written
 * back whenever the user changes them. Follow, like and reward actions post BaseOperate events,
 * and afterBaseOperate applies those events to the matching rows or defers a reload while the
 * fragment is hidden.
 */
package com.tormeto.alnenor.discover.discover

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import app.router.RouterHelper
import app.discover.R
import app.discover.comments.showCommentDialog
import com.tormeto.alnenor.discover.discover.adapter.DiscoverBannerHolder
import com.tormeto.alnenor.discover.discover.adapter.DiscoverContentAdapter
import app.paging.strategy.DynamicPageStrategy
import app.config.HistoryStore
import app.event.EventMessage
import app.event.EventPoster
import app.util.clearRvAnim
import app.util.clearRvFocus
import app.util.clickNoRepeat
import app.util.dividerDecoration
import app.util.finishLoadMoreWithNoMoreData
import app.util.getWatermark
import app.util.searchReturnIndexAndElement
import app.util.setVisible
import app.util.show
import com.tormeto.alnenor.lib.utils.SpacesItemDecoration
import com.tormeto.alnenor.model.discover.BannerBean
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.discover.DiscoverList
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.model.mine.AttentionBean
import app.attention.api.attention
import app.attention.api.cancelAttention
import app.attention.api.catCoinReward
import app.attention.api.deleteMineShareContent
import app.attention.api.likeDynamic
import app.attention.api.likeSuccess
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import com.tormeto.alnenor.ui.dialog.share.share
import app.ui.dialog.showDialog
import app.ui.dialog.showRewardDialog
import app.link.WebUrls
import me.jessyan.autosize.utils.AutoSizeUtils
import app.discover.discover.DiscoverContract
import app.discover.discover.DiscoverPresenter
import me.yokeyword.fragmentation.ISupportFragment

/**
 * The type arguments bind the base list fragment to DiscoverContent rows, DiscoverContentAdapter,
 * a general LayoutManager (because it swaps between linear and staggered) and DynamicPageStrategy
 * paging.
 */
@Route(path = "/discover/DiscoverFragment")
class DiscoverFragment : BaseLoadMoreListFragment<DiscoverContent, DiscoverPresenter, DiscoverContentAdapter,
        RecyclerView.LayoutManager, DynamicPageStrategy<DiscoverContent>>(), DiscoverContract.View {

    // 24: 双列, 23: 单列
    private var mCurrentType = 24

    /**
     * 默认是推荐动态（25: 推荐动态, 26: 最新动态）
     */
    private var mDynamicType = 25

    /**
     * Set when a reload event arrives while the feed is hidden.
     */
    private var mReloadOnVisible = false

    /**
     * The header is looked up in the status layout and the app bar in the refresh layout, and the
     * header widgets below resolve lazily inside mHeader, so none of them may be touched before
     * the base layout exists.
     */
    private val mHeader: View by lazy { getStatusLayout().findViewById<View>(R.id.mDiscoverHeader) }
    private val mAppBar: AppBarLayout by lazy { getRefreshLayout().findViewById<AppBarLayout>(R.id.mAppBar) }
    private val mBannerLayout: ConvenientBanner<BannerBean> by lazy { mHeader.findViewById<ConvenientBanner<BannerBean>>(R.id.mBannerLayout) }
    private val mLevyGroup: Group by lazy { mHeader.findViewById<Group>(R.id.mLevyGroup) }
    private val mLevyView: View by lazy { mHeader.findViewById<View>(R.id.mLevyView) }
    private val mIvChangeList: AppCompatImageView by lazy { mHeader.findViewById<AppCompatImageView>(R.id.mIvChangeList) }
    private val mDynamicHeader: View by lazy { mHeader.findViewById<View>(R.id.mDynamicHeader) }
    private val mTvHeaderTitle: AppCompatTextView by lazy { mHeader.findViewById<AppCompatTextView>(R.id.mTvHeaderTitle) }
    /**
     * On first access the levy RecyclerView is configured once, with a horizontal linear layout,
     * fixed size and a transparent 10f divider, and its adapter is read back and cast.
     */
    private val mRecommendLevyAdapter: RecommendLevyAdapter by lazy {
        mHeader.findViewById<RecyclerView>(R.id.mRvLevy).apply {
            setHasFixedSize(true)
            this.clearRvFocus()
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            addItemDecoration(mContext.dividerDecoration(10f, R.color.transparent))

            adapter = RecommendLevyAdapter(R.layout.discover_layout_discover_levy)
        }.adapter as RecommendLevyAdapter
    }

    /**
     * Works only when canScrollToTopRefresh allows it; the app bar is expanded and the list jumps
     * to position 0 before autoRefresh, and the refresh layout then calls onRefresh, which reloads
     * page one.
     */
    override fun refresh(needScrollToTop: Boolean) {
        if (canScrollToTopRefresh()) {
            mAppBar.setExpanded(true)
            getRecyclerView().scrollToPosition(0)
            getRefreshLayout().autoRefresh()
        }
    }

    /**
     * Converts the flag into a layout type; for example, from grid (24) a click passes true, so
     * catType becomes 23, it differs, and the icon, stored type, decoration, layout manager and
     * adapter item type all switch. Passing the current type does nothing.
     */
    private fun changeGridList(changeToList: Boolean) {
        val catType = if (changeToList) 23 else 24

        if (mCurrentType != catType) {
            mIvChangeList.setImageResource(if (catType == 24) R.drawable.ic_double_list else R.drawable.ic_single_list)

            mCurrentType = catType

            // Persisting the type here lets initView restore the same layout on the next creation.
            HistoryStore.get().setCurrentType(mCurrentType)

            //修改分割线
            invalidateItemDecoration()
            //修改LayoutManager
            invalidateLayoutManager()
            //修改适配器加载类型
            getAdapter().changeGridList(mCurrentType)
        }
    }

    /**
     * pageStrategy must run before the request, because dragType, headId and footId are read from
     * it afterwards and would otherwise carry stale cursors from the previous page.
     */
    private fun obtainDiscoverList(isRefresh: Boolean) {
        //动态
        getPageStrategy().pageStrategy(getAdapter().data, isRefresh)
        // Banner and levy strip belong to the top of the feed, so only a refresh reloads them;
        // a load-more would otherwise restart the banner at its first page.
        if (isRefresh) {
            //轮播图
            mPresenter.obtainBanner()
            //首页推荐话题
            mPresenter.obtainRecommendLevyList()
        }
        //动态
        mPresenter.obtainDiscoverList(
            getPageStrategy().dragType,
            dynamicType = mDynamicType,
            dynamicHeadId = getPageStrategy().headId,
            dynamicFootId = getPageStrategy().footId,
            isRefresh = isRefresh
        )
    }

    override fun obtainBannerSuccess(banners: MutableList<BannerBean>?) {
        refreshBanner(banners)
    }

    /**
     * A null findList leaves the adapter untouched, but the load-more footer is still finished
     * with the refresh flag so the refresh layout does not stay busy.
     */
    override fun obtainDiscoverListSuccess(discoverList: DiscoverList, isRefresh: Boolean) {
        discoverList.findList?.let {
            if (isRefresh) {
                getAdapter().setNewData(it)
            } else {
                getAdapter().addData(it)
            }
        }
        getRefreshLayout().finishLoadMoreWithNoMoreData(discoverList.findList, isRefresh)
    }

    override fun obtainRecommendLevyListSuccess(levyList: MutableList<HomeRecommendBean.LevyListBean>?) {
        refreshLevy(levyList)
    }

    /**
     * Must match createLayoutManager: grid (24) gets 5dp spacing for 2 spans, and any other type
     * gets an 8f divider in the background colour.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return if (mCurrentType != 24) mContext.dividerDecoration(8f, R.color.backgroundColor)
        else SpacesItemDecoration(AutoSizeUtils.dp2px(mContext, 5f), 2)
    }

    /**
     * The adapter starts in the current layout type, so its first rows bind with the same item
     * type that the layout manager expects.
     */
    override fun createAdapter(): DiscoverContentAdapter {
        return DiscoverContentAdapter(showAttentionButton = true).apply {
            changeGridList(mCurrentType)
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return if (mCurrentType != 24) LinearLayoutManager(mContext)
        else StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            // GAP_HANDLING_NONE stops the staggered manager from moving items between columns to
            // fill gaps after a scroll.
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
    }

    override fun initPresenter(): DiscoverPresenter {
        return DiscoverPresenter(this)
    }

    override fun supportEventBus(): Boolean {
        return true
    }

    override fun pageStrategy(): DynamicPageStrategy<DiscoverContent> {
        return DynamicPageStrategy()
    }

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initRootContainer(): Any {
        return R.layout.discover_fragment_discover
    }

    /**
     * Both stored types are read before super.initView, so the factory methods above see the
     * stored layout type if the base setup calls them.
     */
    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        mCurrentType = HistoryStore.get().getCurrentType()
        mDynamicType = HistoryStore.get().getDynamicType()

        super.initView(savedInstanceState, rootView)

        getRecyclerView().clearRvAnim()

        // Syncs the toggle icon to the restored type: 24 shows the double-list icon and anything
        // else shows the single-list icon.
        mIvChangeList.setImageResource(if (mCurrentType == 24) R.drawable.ic_double_list else R.drawable.ic_single_list)
        refreshDynamicHeader(mDynamicType)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // The first load waits for lazy init and counts as a refresh, so the banner and levy strip
        // load together with the first page.
        obtainDiscoverList(true)
    }

    override fun initListener() {
        //单双列
        mIvChangeList.clickNoRepeat {
            // The argument is true in grid mode, which switches to the list, and false in list
            // mode, which switches back to the grid.
            changeGridList(mCurrentType == 24)
        }

        getAdapter().setOnUrlClick { url ->
            WebUrls.openWebPage(this, url, appendSession = false)
        }

        getAdapter().setOnLevyClick {
            startBrotherFragment(RouterHelper.getFragmentWithParams("/discover/levy/LevyDetailFragment", "extra_levy_id" to it) as ISupportFragment)
        }

        getAdapter().setOnAtUserClick {
            startBrotherFragment(RouterHelper.getFragmentWithParams("/account/user/UserFragment", "extra_user_id" to it) as ISupportFragment, 0)
        }

        // getItem is null-checked, so a stale position yields no action.
        getAdapter().setOnItemChildClickListener { _, view, position ->
            getAdapter().getItem(position)?.let { item ->
                when (view.id) {
                    R.id.mLlComment -> {
                        // 评论条目点击
                        showCommentDialog(this, item)
                    }
                    R.id.mContentLayout -> {
                        // 条目点击
                        startBrotherFragment(
                            RouterHelper.getFragmentWithParams("/discover/DiscoverContentDetailFragment", "extra_dynamic_id" to item.id) as ISupportFragment,
                            0
                        )
                    }
                    R.id.mUserLayout -> {
                        // 头像点击
                        startBrotherFragment(RouterHelper.getFragmentWithParams("/account/user/UserFragment", "extra_user_id" to item.userId) as ISupportFragment)
                    }
                    // The flag is read before the request, and the helpers below flip it only on
                    // success, so a failed request leaves the button state unchanged.
                    R.id.mTvAttention -> {
                        // 关注状态
                        if (item.isAttention) {
                            requestCancelAttention(item)
                        } else {
                            requestAttention(item)
                        }
                    }
                    R.id.mLlShare -> {
                        // The first lambda opens a report for the post's author, and the second
                        // asks for confirmation and deletes the post; a successful delete reloads
                        // page one instead of removing a single row.
                        share(
                            this,
                            mContext,
                            item,
                            {
                                // 举报
                                startBrotherFragment(RouterHelper.getFragmentWithParams("/account/report/ReportFragment", "extra_user_id" to item.userId) as ISupportFragment)
                            },
                            {
                                showDialog(mContext, content = "确定删除此条动态？", onConfirm = {
                                    it.dismiss()

                                    deleteMineShareContent(item.contentId) {
                                        obtainDiscoverList(true)
                                    }
                                })
                            })
                    }
                    R.id.mLlCatCoin -> {
                        // 打赏
                        showRewardDialog(mContext, view) { dialog, count ->
                            catCoinReward(item.id, item.userId, count) {
                                EventPoster.postOperate(BaseOperate.withCatCoinRewardOperate(item.id, count))
                            }
                            dialog.dismiss()
                        }
                    }
                    R.id.mLlLike -> {
                        // 点赞
                        likeDynamic(item.id, likedUserId = item.userId) {
                            // The liked row is not changed here; the like event is handled in
                            // afterBaseOperate, which calls likeSuccess on the row with this id.
                            EventPoster.postOperate(BaseOperate.withLikeOperate(item.id))
                        }
                    }
                }
            }
        }

        // 查看图片
        getAdapter().setOnImagesClick { discoverContent, images, position ->
            startBrotherFragment(
                RouterHelper.getFragmentWithParams(
                    "/account/common/ImageViewerFragment",
                    "extra_images" to images,
                    "extra_position" to position,
                    "extra_watermark" to discoverContent.getWatermark()
                ) as ISupportFragment
            )
        }

        mLevyView.clickNoRepeat {
            startBrotherFragment(RouterHelper.getFragment("/discover/levy/LevyListFragment") as ISupportFragment)
        }

        // Only taps on the content area of a levy item navigate; other child views of the strip
        // are ignored.
        mRecommendLevyAdapter.setOnItemChildClickListener { _, view, position ->
            mRecommendLevyAdapter.getItem(position)?.let { item ->
                when (view.id) {
                    R.id.mContentLayout -> {
                        startBrotherFragment(RouterHelper.getFragmentWithParams("/discover/levy/LevyDetailFragment", "extra_levy_id" to item.levyId) as ISupportFragment)
                    }
                }
            }
        }

        // The click is ignored while a refresh is running; otherwise the type toggles, for example
        // 25 becomes 26, the title changes to the newest text, and page one reloads with type 26.
        // A value other than 25 or 26 stays as it is.
        mDynamicHeader.clickNoRepeat {
            // 刷新时不能切换
            if (isRefreshing()) {
                return@clickNoRepeat
            }

            mDynamicType = when (mDynamicType) {
                25 -> 26
                26 -> 25
                else -> mDynamicType
            }
            HistoryStore.get().setDynamicType(mDynamicType)

            refreshDynamicHeader(mDynamicType)
            obtainDiscoverList(true)
        }
    }

    /**
     * The banner turns only while visible; a reload that was deferred while hidden runs here once,
     * and the flag is cleared first.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        mBannerLayout.startTurning()
        if (mReloadOnVisible) {
            mReloadOnVisible = false
            obtainDiscoverList(true)
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        mBannerLayout.stopTurning()
    }

    /**
     * The carousel is stopped again on destroy, so it does not keep turning after the view is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()

        mBannerLayout.stopTurning()
    }

    /**
     * Events are matched by operateType: 0 updates follow state, 1 a like, 2 a reward and 3 a list
     * reload.
     */
    override fun afterBaseOperate(baseOperate: BaseOperate) {
        when (baseOperate.operateType) {
            // 关注
            0 -> {
                // Every row by the same author is updated, because one user can have several posts
                // in the feed.
                getAdapter().data.forEachIndexed { index, discoverContent ->
                    if (baseOperate.userId == discoverContent.userId) {
                        discoverContent.isAttention = baseOperate.isAttention
                        getAdapter().refreshNotifyItemChanged(index)
                    }
                }
            }
            // 点赞
            1 -> {
                getAdapter().data.searchReturnIndexAndElement({ it.id == baseOperate.id }) { index, element ->
                    element.likeSuccess()
                    getAdapter().refreshNotifyItemChanged(index)
                }
            }
            // 打赏
            2 -> {
                // Adds the rewarded amount to the row found by id; for example, awardCount 3 plus
                // a reward of 5 gives 8.
                getAdapter().data.searchReturnIndexAndElement({ it.id == baseOperate.id }) { index, element ->
                    element.awardCount = element.awardCount.plus(baseOperate.catCoinRewardCount)
                    getAdapter().refreshNotifyItemChanged(index)
                }
            }
            // 可见时重新加载列表
            3 -> {
                // A reload event while the fragment is hidden (e.g. a delete from the detail page)
                // is kept and runs when the feed shows again.
                if (isSupportVisible()) {
                    obtainDiscoverList(true)
                } else {
                    mReloadOnVisible = true
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainDiscoverList(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        obtainDiscoverList(true)
    }

    /**
     * Opens the message screen for the chosen followed user, passing their id, avatar URL and the
     * shared content.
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

    override fun onRetry(actionText: String) {
        // Retry reloads page one only when the action text equals empty_action_text6; any other
        // text posts an EventMessage instead.
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            obtainDiscoverList(true)
        } else {
            EventPoster.post(EventMessage(13).withData(0))
        }
    }

    /**
     * 发送关注请求
     */
    private fun requestAttention(discoverContent: DiscoverContent) {
        // The item's flag is set before the event is posted, and afterBaseOperate then copies it
        // to every row by this user and refreshes those rows.
        attention(discoverContent.userId, true) {
            discoverContent.isAttention = true
            EventPoster.postOperate(BaseOperate.withAttentionOperate(discoverContent))
        }
    }

    /**
     * 发送取消关注请求
     */
    private fun requestCancelAttention(discoverContent: DiscoverContent) {
        cancelAttention(discoverContent.userId, true) {
            discoverContent.isAttention = false
            EventPoster.postOperate(BaseOperate.withAttentionOperate(discoverContent))
        }
    }

    /**
     * 刷新轮播图
     */
    private fun refreshBanner(banners: MutableList<BannerBean>?) {
        // A null or empty list takes the setVisible branch and stops turning, so an empty result
        // never keeps an old carousel running.
        if (banners.isNullOrEmpty()) {
            mBannerLayout.setVisible()

            mBannerLayout.stopTurning()
        } else {
            mBannerLayout.show()

            mBannerLayout.setPages(object : CBViewHolderCreator {
                override fun createHolder(itemView: View?): DiscoverBannerHolder {
                    return DiscoverBannerHolder(itemView)
                }

                override fun getLayoutId(): Int {
                    return R.layout.common_layout_banner
                }
            }, banners)

            // One banner gets no indicator and no looping; with three banners the two indicator
            // drawables are set and looping is on.
            val needLoop = banners.size > 1

            if (needLoop) {
                mBannerLayout.setPageIndicator(intArrayOf(R.drawable.shape_indicator, R.drawable.shape_green_indicator_focused))
            }
            mBannerLayout.setCanLoop(needLoop)
            // The click listener indexes the banners list captured in this call, so each click
            // opens the link for the page from this refresh.
            mBannerLayout.setOnItemClickListener {
                WebUrls.openWebPage(this, banners[it].linkUrl, showShareButton = true, appendSession = true)
            }

            mBannerLayout.startTurning()
        }
    }

    /**
     * 刷新动态头部布局
     */
    private fun refreshDynamicHeader(dynamicType: Int) {
        // Only types 25 and 26 have a title; any other value leaves the text unchanged.
        when (dynamicType) {
            25 -> {
                mTvHeaderTitle.text = mContext.getString(R.string.recommend_dynamic)
            }
            26 -> {
                mTvHeaderTitle.text = mContext.getString(R.string.newest_dynamic)
            }
        }
    }

    /**
     * 刷新话题
     */
    private fun refreshLevy(levyList: MutableList<HomeRecommendBean.LevyListBean>?) {
        // An empty or null list takes the setVisible branch for the whole levy group, and the
        // adapter keeps its previous data.
        if (levyList.isNullOrEmpty()) {
            mLevyGroup.setVisible()
        } else {
            mLevyGroup.show()

            mRecommendLevyAdapter.setNewData(levyList)
        }
    }
}
