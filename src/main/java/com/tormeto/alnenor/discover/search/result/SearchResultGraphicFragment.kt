package com.tormeto.alnenor.discover.search.result

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.discover.R
import app.router.RouterHelper
import com.tormeto.alnenor.discover.search.adapter.SearchResultGraphicAdapter
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.discover.FindList
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 图片、视频、文章搜索结果：extra_search_index 0 图片，1 视频，2 文章（服务端类型为 index + 1）
 */
class SearchResultGraphicFragment :
    SearchResultPageFragment<DiscoverContent, SearchResultGraphicAdapter, RecyclerView.LayoutManager>() {

    private val mSearchIndex: Int by lazy { arguments?.getInt("extra_search_index") ?: 0 }

    private fun isArticle() = mSearchIndex == 2

    override fun search(isRefresh: Boolean) =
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

    override fun hasDivider() = false

    override fun searchGraphicResultSuccess(result: FindList, isRefresh: Boolean) {
        getAdapter().setSearchKeys(result.sepWord)
        showPage(result.findList, isRefresh)
    }

    override fun createAdapter(): SearchResultGraphicAdapter =
        SearchResultGraphicAdapter(if (isArticle()) R.layout.discover_item_search_article else R.layout.discover_item_grid_media)

    override fun createLayoutManager(): RecyclerView.LayoutManager =
        if (isArticle()) LinearLayoutManager(mContext) else StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
}
