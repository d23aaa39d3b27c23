/*
 * Shows one levy's discover content as a two-column staggered grid, loaded through
 * LevyDetailPresenter in one of two modes chosen by a fragment argument. In the "all" mode the
 * list is paged with an IndexPageStrategy that starts at page 1 and supports load-more. In the
 * "featured" mode a single unpaged request replaces the data. The first load runs from
 * onLazyInitView and later loads from onLoadMore or refresh; the presenter then calls the success
 * methods, which fill the adapter.
 */
package com.tormeto.alnenor.discover.levy.detail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.attention.api.likeDynamic
import app.attention.api.likeSuccess
import app.discover.R
import app.paging.strategy.IndexPageStrategy
import app.discover.levy.detail.LevyDetailContract
import app.discover.levy.detail.LevyDetailPresenter
import app.event.EventPoster
import app.util.clearRvAnim
import app.util.finishLoadMoreWithNoMoreData
import app.util.invokeIfNotEmpty
import app.router.RouterHelper
import com.tormeto.alnenor.discover.levy.adapter.LevyDetailListAdapter
import com.tormeto.alnenor.lib.utils.SpacesItemDecoration
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.discover.FindList
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment

/**
 * Levy 详情列表
 */
class LevyDetailListFragment : BaseLoadMoreListFragment<DiscoverContent, LevyDetailPresenter, LevyDetailListAdapter,
        StaggeredGridLayoutManager, IndexPageStrategy<DiscoverContent>>(), LevyDetailContract.View {

    companion object {
        /**
         * 全部动态
         */
        const val LEVY_DETAIL_ALL = 0

        const val LEVY_DETAIL_FEATURED = 1
    }

    /**
     * A missing argument bundle or key gives -1 here.
     */
    private val mLevyId by lazy { arguments?.getInt("extra_levy_id") ?: -1}

    /**
     * A value of -1, or any value other than the two constants, matches no branch in
     * obtainLevyDetailList, so no request is sent and load-more stays off.
     */
    private val mLevyDetailFlag by lazy { arguments?.getInt("extra_levy_detail_flag") ?: -1}

    override fun supportImmersionBarEnabled() = false

    override fun isEnableRefresh() = false

    /**
     * Only the paged "all" mode can load more; the featured list arrives in one request.
     */
    override fun isEnableLoadMore() = mLevyDetailFlag == LEVY_DETAIL_ALL

    override fun createLayoutManager(): StaggeredGridLayoutManager {
        val layoutManager = StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE the layout manager does not move items between columns to fill
        // gaps that appear after layout.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        return layoutManager
    }

    override fun getItemDecoration(): SpacesItemDecoration {
        // Converts 5dp to pixels for the current screen density.
        val rvSpace = AutoSizeUtils.dp2px(mContext, 5f)
        return SpacesItemDecoration(rvSpace, 2)
    }

    override fun initRootContainer() = R.layout.common_layout_list

    override fun pageStrategy(): IndexPageStrategy<DiscoverContent> = IndexPageStrategy<DiscoverContent>().apply {
        // 同时设置初始页码为 1
        resetCount(1)
    }

    override fun initPresenter() = LevyDetailPresenter(this)

    override fun createAdapter() = LevyDetailListAdapter()

    override fun initListener() {
        // Looks up the clicked item by adapter position; a null item ends the handler.
        getAdapter().setOnItemChildClickListener { _, view, position ->
            val dynamic = getAdapter().getItem(position) ?: return@setOnItemChildClickListener

            when (view.id) {
                R.id.mContentLayout -> {
                    // 内容详情
                    val mContentDetailFragment = RouterHelper.getFragmentWithParams("/discover/DiscoverContentDetailFragment",
                            "extra_dynamic_id" to dynamic.id) as ISupportFragment
                    startBrotherFragment(mContentDetailFragment, 0)
                }

                R.id.mLlLike -> {
                    // 点赞
                    likeDynamic(dynamic.id, likedUserId = dynamic.userId) {
                        EventPoster.postOperate(BaseOperate.withLikeOperate(dynamic.id))
                        dynamic.likeSuccess()

                        getAdapter().refreshNotifyItemChanged(position)
                    }
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        // 关闭列表默认动画效果
        getRecyclerView().clearRvAnim()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        obtainLevyDetailList(true)
    }

    /**
     * isRefresh decides which page number countFor returns and whether the result replaces or
     * extends the list.
     */
    private fun obtainLevyDetailList(isRefresh: Boolean) {
        when (mLevyDetailFlag) {
            LEVY_DETAIL_ALL -> {
                // 全部动态
                mPresenter.obtainAllLevyDetailList(mLevyId, getPageStrategy().countFor(isRefresh),
                        getPageStrategy().pageSize, isRefresh)
            }

            LEVY_DETAIL_FEATURED -> {
                mPresenter.obtainFeaturedLevyDetailList(mLevyId)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainLevyDetailList(false)
    }

    override fun refresh(needScrollToTop: Boolean) {
        // Scrolls to the top before the reload, so the view starts at the first item once the new
        // data arrives.
        if (needScrollToTop) {
            getRecyclerView().scrollToPosition(0)
        }
        obtainLevyDetailList(true)
    }

    override fun obtainAllLevyDetailListSuccess(levyDetailList: FindList, isRefresh: Boolean) {
        // A null findList leaves the adapter unchanged. A refresh replaces the data and a
        // load-more appends to it.
        levyDetailList.findList?.let {
            if (isRefresh) {
                getAdapter().setNewData(it)
            } else {
                getAdapter().addData(it)
            }
        }

        // 处理分页页码逻辑
        levyDetailList.findList.invokeIfNotEmpty {
            // The page strategy advances only when the returned list has items. It gets a copy of
            // the adapter's full data.
            getPageStrategy().pageStrategy(getAdapter().data.toList(), isRefresh)
        }
        // Ends the load-more state based on the returned list and whether this was a refresh.
        getRefreshLayout().finishLoadMoreWithNoMoreData(levyDetailList.findList, isRefresh)
    }

    override fun obtainFeaturedLevyDetailListSuccess(levyDetailList: FindList) {
        // Featured results always replace the whole list; a null list keeps the previous data.
        levyDetailList.findList?.let { getAdapter().setNewData(it) }
    }

    /**
     * This list has no use for the levy detail callback.
     */
    override fun obtainLevyDetailSuccess(levyData: HomeRecommendBean.LevyListBean) {
        // ignore
    }
}
