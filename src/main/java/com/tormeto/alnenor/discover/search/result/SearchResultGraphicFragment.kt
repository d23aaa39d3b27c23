package com.tormeto.alnenor.discover.search.result

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.discover.R
import app.router.RouterHelper
import app.util.clearRvAnim
import app.util.finishLoadMoreWithNoMoreData
import app.util.invokeIfNotEmpty
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tormeto.alnenor.discover.search.adapter.SearchResultGraphicAdapter
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.discover.FindList
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 图片、视频、文章搜索结果：extra_search_index 0 图片，1 视频，2 文章（服务端类型为 index + 1）
 */
class SearchResultGraphicFragment :
    SearchResultWrapFragment<DiscoverContent, SearchResultGraphicAdapter, RecyclerView.LayoutManager>() {

    private val mSearchKey: String by lazy { arguments?.getString("extra_search_key") ?: "" }

    private val mSearchIndex: Int by lazy { arguments?.getInt("extra_search_index") ?: 0 }

    private fun isArticle() = mSearchIndex == 2

    private fun searchGraphicResult(isRefresh: Boolean) =
        mPresenter.searchGraphicResult(
            mSearchIndex + 1,
            mSearchKey,
            getPageStrategy().countFor(isRefresh),
            getPageStrategy().pageSize,
            isRefresh
        )

    override fun initListener() {
        getAdapter().setOnItemChildClickListener { _, view, position ->
            getAdapter().getItem(position)?.let { item ->
                when (view.id) {
                    R.id.mContentLayout -> {
                        startBrotherFragment(
                            RouterHelper.getFragmentWithParams(
                                "/discover/DiscoverContentDetailFragment",
                                "extra_dynamic_id" to item.id
                            ) as ISupportFragment
                        )
                    }
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        getRecyclerView().clearRvAnim()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        searchGraphicResult(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        searchGraphicResult(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        searchGraphicResult(true)
    }

    override fun onRetry(actionText: String) {
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            searchGraphicResult(true)
        }
    }

    override fun searchGraphicResultSuccess(result: FindList, isRefresh: Boolean) {
        getAdapter().setSearchKeys(result.sepWord)
        result.findList?.let {
            if (isRefresh) {
                getAdapter().setNewData(it)
            } else {
                getAdapter().addData(it)
            }
        }
        result.findList.invokeIfNotEmpty {
            getPageStrategy().pageStrategy(getAdapter().data.toList(), isRefresh)
        }
        getRefreshLayout().finishLoadMoreWithNoMoreData(result.findList, isRefresh)
    }

    override fun createAdapter(): SearchResultGraphicAdapter =
        SearchResultGraphicAdapter(if (isArticle()) R.layout.discover_item_search_article else R.layout.discover_item_grid_media)

    override fun createLayoutManager(): RecyclerView.LayoutManager =
        if (isArticle()) LinearLayoutManager(mContext) else StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    override fun supportImmersionBarEnabled(): Boolean = false
}
