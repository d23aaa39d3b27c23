package com.tormeto.alnenor.discover.search.result

import androidx.recyclerview.widget.LinearLayoutManager
import com.tormeto.alnenor.discover.search.adapter.SearchResultExperienceAdapter
import com.tormeto.alnenor.model.discover.ExperienceListBean
import com.tormeto.alnenor.model.discover.ExperienceList

/**
 * 猫经搜索结果（条目只展示）
 */
class SearchResultExperienceFragment :
    SearchResultPageFragment<ExperienceListBean, SearchResultExperienceAdapter, LinearLayoutManager>() {

    override fun search(isRefresh: Boolean) =
        mPresenter.searchExperienceResult(
            mSearchKey,
            getPageStrategy().countFor(isRefresh),
            getPageStrategy().pageSize,
            isRefresh
        )

    override fun searchExperienceResultSuccess(result: ExperienceList, isRefresh: Boolean) {
        getAdapter().setSearchKeys(result.sepWord)
        showPage(result.list, isRefresh)
    }

    override fun createAdapter(): SearchResultExperienceAdapter = SearchResultExperienceAdapter()

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)
}
