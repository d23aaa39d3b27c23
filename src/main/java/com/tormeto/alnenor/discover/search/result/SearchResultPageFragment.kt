package com.tormeto.alnenor.discover.search.result

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.discover.R
import app.util.DividerDecoration
import app.util.clearRvAnim
import app.util.finishLoadMoreWithNoMoreData
import app.util.invokeIfNotEmpty
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * 搜索结果的一个分页 tab：首次显示、下拉刷新、上拉加载、重试都走 search(isRefresh)，
 * 结果由 showPage 填入列表
 */
abstract class SearchResultPageFragment<ITEM, ADAPTER, LM> : SearchResultWrapFragment<ITEM, ADAPTER, LM>()
        where ADAPTER : BaseQuickAdapter<ITEM, BaseViewHolder>,
              LM : RecyclerView.LayoutManager {

    protected val mSearchKey: String by lazy { arguments?.getString("extra_search_key") ?: "" }

    /** Asks for the first page on a refresh, the next page otherwise. */
    abstract fun search(isRefresh: Boolean)

    /** Rows of a list get a divider; a grid does not. */
    open fun hasDivider() = true

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        getRecyclerView().clearRvAnim()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        if (hasDivider()) {
            getRecyclerView().addItemDecoration(DividerDecoration.create(mContext, 0.5f, R.color.dark05, 0f))
        }
        search(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        search(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        search(true)
    }

    override fun onRetry(actionText: String) {
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            search(true)
        }
    }

    /** A refresh replaces the rows, a further page adds to them; an empty further page ends loading. */
    protected fun showPage(list: List<ITEM>?, isRefresh: Boolean) {
        list?.let {
            if (isRefresh) {
                getAdapter().setNewData(it)
            } else {
                getAdapter().addData(it)
            }
        }
        list.invokeIfNotEmpty {
            getPageStrategy().pageStrategy(getAdapter().data.toList(), isRefresh)
        }
        getRefreshLayout().finishLoadMoreWithNoMoreData(list, isRefresh)
    }

    override fun supportImmersionBarEnabled(): Boolean = false
}
