package com.tormeto.alnenor.discover.search.result

import androidx.recyclerview.widget.LinearLayoutManager
import app.router.RouterHelper
import com.tormeto.alnenor.discover.search.adapter.SearchResultQaAdapter
import com.tormeto.alnenor.model.qa.QuestionBean
import com.tormeto.alnenor.model.qa.QuestionList
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 问问搜索结果
 */
class SearchResultQaFragment :
    SearchResultPageFragment<QuestionBean, SearchResultQaAdapter, LinearLayoutManager>() {

    override fun search(isRefresh: Boolean) =
        mPresenter.searchQaResult(
            mSearchKey,
            getPageStrategy().countFor(isRefresh),
            getPageStrategy().pageSize,
            isRefresh
        )

    override fun initListener() {
        getAdapter().setOnItemClickListener { _, _, position ->
            getAdapter().getItem(position)?.let { item ->
                startBrotherFragment(
                    RouterHelper.getFragmentWithParams(
                        "/qa/detail/QuestionDetailFragment",
                        "extra_question_id" to item.id
                    ) as ISupportFragment
                )
            }
        }
    }

    override fun searchQaResultSuccess(result: QuestionList, isRefresh: Boolean) {
        getAdapter().setSearchKeys(result.sepWord)
        showPage(result.questionList, isRefresh)
    }

    override fun createAdapter(): SearchResultQaAdapter = SearchResultQaAdapter()

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)
}
