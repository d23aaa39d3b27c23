package com.tormeto.alnenor.discover.search.result

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.discover.R
import app.util.DividerDecoration
import app.util.clearRvAnim
import app.util.finishLoadMoreWithNoMoreData
import app.util.invokeIfNotEmpty
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tormeto.alnenor.discover.search.adapter.SearchResultExperienceAdapter
import com.tormeto.alnenor.model.discover.ExperienceListBean
import com.tormeto.alnenor.model.discover.ExperienceList

/**
 * 猫经搜索结果（条目只展示）
 */
class SearchResultExperienceFragment :
    SearchResultWrapFragment<ExperienceListBean, SearchResultExperienceAdapter, LinearLayoutManager>() {

    private val mSearchKey: String by lazy { arguments?.getString("extra_search_key") ?: "" }

    private fun searchExperienceResult(isRefresh: Boolean) =
        mPresenter.searchExperienceResult(
            mSearchKey,
            getPageStrategy().countFor(isRefresh),
            getPageStrategy().pageSize,
            isRefresh
        )

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        getRecyclerView().clearRvAnim()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        getRecyclerView().addItemDecoration(
            DividerDecoration.create(mContext, 0.5f, R.color.dark05, 0f)
        )
        searchExperienceResult(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        searchExperienceResult(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        searchExperienceResult(true)
    }

    override fun onRetry(actionText: String) {
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            searchExperienceResult(true)
        }
    }

    override fun searchExperienceResultSuccess(result: ExperienceList, isRefresh: Boolean) {
        getAdapter().setSearchKeys(result.sepWord)
        result.list?.let {
            if (isRefresh) {
                getAdapter().setNewData(it)
            } else {
                getAdapter().addData(it)
            }
        }
        result.list.invokeIfNotEmpty {
            getPageStrategy().pageStrategy(getAdapter().data.toList(), isRefresh)
        }
        getRefreshLayout().finishLoadMoreWithNoMoreData(result.list, isRefresh)
    }

    override fun createAdapter(): SearchResultExperienceAdapter = SearchResultExperienceAdapter()

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

    override fun supportImmersionBarEnabled(): Boolean = false
}
