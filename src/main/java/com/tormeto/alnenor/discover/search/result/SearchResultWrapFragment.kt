/*
 * Shared base for the search result lists: it wires each list to a SearchResultPresenter, a common
 * list layout and an index page strategy whose count starts at 1. Every result callback of
 * SearchResultContract.View is a no-op here, so a subclass overrides only the one for its own kind
 * of result. After a load, checkList chooses between the empty state and the content.
 */
package com.tormeto.alnenor.discover.search.result

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.discover.ExperienceList
import com.tormeto.alnenor.model.discover.FindList
import com.tormeto.alnenor.model.discover.SearchUserList
import com.tormeto.alnenor.model.qa.QuestionList
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import app.discover.R
import app.paging.strategy.IndexPageStrategy
import app.discover.search.result.SearchResultContract
import app.discover.search.result.SearchResultPresenter

abstract class SearchResultWrapFragment<ITEM, ADAPTER, LM> :
    BaseLoadMoreListFragment<ITEM, SearchResultPresenter, ADAPTER, LM, IndexPageStrategy<ITEM>>(),
    SearchResultContract.View
        where ADAPTER : BaseQuickAdapter<ITEM, BaseViewHolder>,
              LM : RecyclerView.LayoutManager {

    override fun checkList() {
        // The empty state is shown only when there are no items and no header views; a list
        // holding only a header still shows content.
        if (getAdapter().data.isEmpty() && getAdapter().headerLayoutCount <= 0) {
            getStatusLayout().showEmpty(
                R.drawable.ic_empty_0, mContext.getString(R.string.empty_title0)
            )
        } else {
            getStatusLayout().showContent()
        }
    }

    override fun initPresenter(): SearchResultPresenter = SearchResultPresenter(this)

    override fun pageStrategy(): IndexPageStrategy<ITEM> =
        IndexPageStrategy<ITEM>().apply {
            // The strategy's count is reset to 1 before use, so indexed paging begins at 1 rather
            // than 0.
            resetCount(1)
        }

    override fun initRootContainer(): Int = R.layout.common_layout_list

    // The empty bodies let each subclass ignore the results meant for other search tabs.
    override fun searchUserResultSuccess(result: SearchUserList, isRefresh: Boolean) {

    }

    override fun searchExperienceResultSuccess(result: ExperienceList, isRefresh: Boolean) {

    }

    override fun searchQaResultSuccess(result: QuestionList, isRefresh: Boolean) {

    }

    override fun searchGraphicResultSuccess(result: FindList, isRefresh: Boolean) {

    }
}
