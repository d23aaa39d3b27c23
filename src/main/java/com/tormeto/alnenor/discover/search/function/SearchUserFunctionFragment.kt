/*
 * Lets the user pick a person to receive content passed in the "extra_content" argument. While the
 * search field is blank it pages through the followed-users list, and otherwise through search
 * results for the trimmed text. Both presenter callbacks fill the same adapter and feed the page
 * strategy. A row tap returns the chosen user plus the content to the caller and closes the
 * screen, while the follow button toggles the relation and posts a BaseOperate. Incoming
 * BaseOperate events update the matching rows, so the flags stay in step with other screens.
 */
package com.tormeto.alnenor.discover.search.function

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import app.attention.api.attention
import app.attention.api.cancelAttention
import app.discover.R
import app.paging.strategy.IndexPageStrategy
import app.discover.search.function.SearchUserFunctionContract
import app.discover.search.function.SearchUserFunctionPresenter
import app.event.EventPoster
import app.util.SimpleTextWatcher
import app.util.toBundle
import app.util.clearRvAnim
import app.util.dividerDecoration
import app.util.drawableStart
import app.util.filterUnderlineSpan
import app.util.invokeIfNotEmpty
import app.util.searchReturnIndexAndElement
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.discover.SearchUserFunctionList
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.model.mine.AttentionList
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import com.tormeto.alnenor.ui.widget.ClearEditText
import com.tormeto.alnenor.ui.widget.TitleBar

/**
 * Paging uses IndexPageStrategy, and pull-to-refresh is disabled, so new pages come only from
 * load-more, text changes, retry or the enter animation.
 */
@Route(path = "/discover/search/SearchUserFunctionFragment")
class SearchUserFunctionFragment :
    BaseLoadMoreListFragment<AttentionBean, SearchUserFunctionPresenter, SearchUserFunctionAdapter, LinearLayoutManager, IndexPageStrategy<AttentionBean>>(),
    SearchUserFunctionContract.View {

    private val mShareContent by lazy { arguments?.getString("extra_content").orEmpty() }

    /**
     * Resolved lazily through view!!, so the first access must come after the view exists, or it
     * throws a NullPointerException.
     */
    private val mEtSearch by lazy {
        view!!.findViewById<TitleBar>(R.id.mTitleBar)
            .findViewById<ClearEditText>(R.id.mEtSearch)
    }

    override fun createAdapter(): SearchUserFunctionAdapter = SearchUserFunctionAdapter()

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

    override fun initPresenter(): SearchUserFunctionPresenter =
            SearchUserFunctionPresenter(this)

    override fun initRootContainer(): Int = R.layout.discover_fragment_search_user_function

    override fun pageStrategy(): IndexPageStrategy<AttentionBean> =
            IndexPageStrategy<AttentionBean>().apply { withResetCount(1) }

    override fun isEnableRefresh(): Boolean = false

    override fun supportEventBus(): Boolean = true

    override fun supportStatusBarDarkFont(): Boolean = true

    override fun supportSwipeBack(): Boolean = true

    @SuppressLint("ResourceType")
    override fun getItemDecoration(): RecyclerView.ItemDecoration? =
        mContext.dividerDecoration(0.5F, R.color.split, 20F)

    override fun getMenuRes(): Int = R.menu.menu_search

    override fun getTitleBar(): TitleBar? =
            view!!.findViewById<TitleBar>(R.id.mTitleBar)

    override fun initListener() {
        mEtSearch.addTextChangedListener(SimpleTextWatcher().apply {
            // Every text change triggers a refresh load with no debounce, so each keystroke issues
            // a new request and restarts paging.
            setOnTextChanged { _ -> loadData(true) }
        })
    }

    @SuppressLint("ResourceType")
    override fun initView(
        savedInstanceState: Bundle?,
        rootView: View
    ) {
        super.initView(savedInstanceState, rootView)
        recyclerView.clearRvAnim()
        mEtSearch.drawableStart(R.drawable.ic_search_home, R.color.colorGray999, 14, 14, 8)
        mEtSearch.setHint(R.string.search)
        mEtSearch.filterUnderlineSpan()
    }

    override fun obtainAttentionListSuccess(
        attentionList: AttentionList,
        isRefresh: Boolean
    ) {
        // Clears the adapter's search keys, because this list is not a search result;
        // searchUserResultSuccess passes sepWord instead.
        adapter.setSearchKeys(null)
        val data = attentionList.attentionList
        if (data != null) {
            if (isRefresh) {
                adapter.setNewData(data)
            } else {
                adapter.addData(data)
            }
        }
        // The strategy gets a copied snapshot of all adapter rows after the add, not just the new
        // page, together with the refresh flag.
        data.invokeIfNotEmpty {
            pageStrategy.pageStrategy(adapter.data.toList(), isRefresh)
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load waits for the enter animation rather than running in initView.
        loadData(true)
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // getItem is nullable, so a stale position does nothing instead of crashing.
        this.adapter.getItem(position)?.also {
            when (view.id) {
                R.id.mTvAttention -> {
                    if (it.isAttention) {
                        requestCancelAttention(it)
                    } else {
                        requestAttention(it)
                    }
                }
            }
        }
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        this.adapter.getItem(position)?.also {
            // The share content is echoed back beside the chosen user, so the receiving screen
            // gets both in one bundle.
            setFragmentResult(
                RESULT_OK, toBundle(
                    "extra_user" to it,
                    "extra_content" to mShareContent
                )
            )
            pop()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(false)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The keyboard is hidden before popping so it does not linger over the previous screen;
        // super still decides the return value.
        if (item?.itemId == R.id.action_cancel) {
            hideSoftInput()
            pop()
        }
        return super.onMenuItemClick(item)
    }

    override fun onRetry(actionText: String) {
        // Only the retry whose label equals empty_action_text6 reloads; any other action text is
        // ignored.
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            loadData(true)
        }
    }

    override fun searchUserResultSuccess(
        result: SearchUserFunctionList,
        isRefresh: Boolean
    ) {
        // sepWord from the result is handed to the adapter before the rows are set, so rows bind
        // with the current keys.
        adapter.setSearchKeys(result.sepWord)
        val data = result.searchUserList
        if (data != null) {
            if (isRefresh) {
                adapter.setNewData(data)
            } else {
                adapter.addData(data)
            }
        }
        data.invokeIfNotEmpty {
            pageStrategy.pageStrategy(adapter.data.toList(), isRefresh)
        }
    }

    // An empty keyword lists the followed users, otherwise the search result is loaded
    private fun loadData(isRefresh: Boolean) {
        val keyword = mEtSearch.text.toString().trim()
        // Trimming first makes a whitespace-only entry such as "  " become "", which loads the
        // followed list rather than searching.
        if (keyword.isNullOrEmpty()) {
            mPresenter.obtainAttentionList(
                pageStrategy.countFor(isRefresh),
                pageStrategy.getPageSize(),
                isRefresh
            )
        } else {
            mPresenter.searchUserResult(
                keyword,
                pageStrategy.countFor(isRefresh),
                pageStrategy.getPageSize(),
                isRefresh
            )
        }
    }

    private fun requestAttention(bean: AttentionBean) {
        // The flag changes only inside the success callback, and the posted operate reads
        // bean.attention after the change, so it carries true.
        attention(bean.userId, true) {
            bean.setAttention(true)
            EventPoster.instance.postOperate(BaseOperate.withAttentionOperate(bean.userId, bean.attention))
        }
    }

    private fun requestCancelAttention(bean: AttentionBean) {
        cancelAttention(bean.userId, true) {
            bean.setAttention(false)
            // Mirrors requestAttention, so the posted operate carries false.
            EventPoster.instance.postOperate(BaseOperate.withAttentionOperate(bean.userId, bean.attention))
        }
    }

    override fun afterBaseOperate(baseOperate: BaseOperate) {
        // Only operateType 0 is handled. Each row whose userId matches gets the new flag and is
        // redrawn by index; this also covers the event this screen posted itself.
        if (baseOperate.operateType == 0) {
            adapter.data.searchReturnIndexAndElement({
                baseOperate.userId == it.userId
            }) { index, bean ->
                bean.setAttention(baseOperate.isAttention)
                adapter.refreshNotifyItemChanged(index)
            }
        }
    }

    override fun checkList() {
        // The empty view appears only when there are no rows and no header views; otherwise the
        // content view shows.
        if (adapter.data.isEmpty() && adapter.headerLayoutCount <= 0) {
            statusLayout.showEmpty(
                R.drawable.ic_empty_0,
                mContext.getString(R.string.empty_title0)
            )
        } else {
            statusLayout.showContent()
        }
    }
}
