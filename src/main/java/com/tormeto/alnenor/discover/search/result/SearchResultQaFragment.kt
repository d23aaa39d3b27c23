package com.tormeto.alnenor.discover.search.result

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.discover.R
import app.router.RouterHelper
import app.util.DividerDecoration
import app.util.clearRvAnim
import app.util.finishLoadMoreWithNoMoreData
import app.util.invokeIfNotEmpty
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tormeto.alnenor.discover.search.adapter.SearchResultQaAdapter
import com.tormeto.alnenor.model.qa.QuestionBean
import com.tormeto.alnenor.model.qa.QuestionList
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 问问搜索结果
 */
class SearchResultQaFragment :
    SearchResultWrapFragment<QuestionBean, SearchResultQaAdapter, LinearLayoutManager>() {

    private val mSearchKey: String by lazy { arguments?.getString("extra_search_key") ?: "" }

    private fun searchQaResult(isRefresh: Boolean) =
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

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        getRecyclerView().clearRvAnim()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        getRecyclerView().addItemDecoration(
            DividerDecoration.create(mContext, 0.5f, R.color.dark05, 0f)
        )
        searchQaResult(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        searchQaResult(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        searchQaResult(true)
    }

    override fun onRetry(actionText: String) {
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            searchQaResult(true)
        }
    }

    override fun searchQaResultSuccess(result: QuestionList, isRefresh: Boolean) {
        getAdapter().setSearchKeys(result.sepWord)
        result.questionList?.let {
            if (isRefresh) {
                getAdapter().setNewData(it)
            } else {
                getAdapter().addData(it)
            }
        }
        result.questionList.invokeIfNotEmpty {
            getPageStrategy().pageStrategy(getAdapter().data.toList(), isRefresh)
        }
        getRefreshLayout().finishLoadMoreWithNoMoreData(result.questionList, isRefresh)
    }

    override fun createAdapter(): SearchResultQaAdapter = SearchResultQaAdapter()

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

    override fun supportImmersionBarEnabled(): Boolean = false
}
