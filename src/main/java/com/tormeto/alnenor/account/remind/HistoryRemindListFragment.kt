/*
 * Shows a paged list of past reminders on a swipe-back screen with a horizontal enter animation.
 * Loading starts only once the enter animation ends. After that, pull-to-refresh and load-more ask
 * the presenter for a page through the page strategy. The presenter replies through
 * obtainHistoryRemindListSuccess, which replaces or appends adapter data and updates the paging
 * state. checkList switches the status layout between an empty picture and the content, because
 * the adapter's own empty view is turned off.
 */
package com.tormeto.alnenor.account.remind

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.paging.strategy.IndexPageStrategy
import app.util.dividerDecoration
import app.util.invokeIfNotEmpty
import com.alibaba.android.arouter.facade.annotation.Route
import com.alnenor.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tormeto.alnenor.account.remind.adapter.RemindListAdapter
import app.account.remind.RemindContract
import app.account.remind.RemindPresenter
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.mine.RemindBean
import com.tormeto.alnenor.model.mine.RemindListResponse
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * @Description 历史提醒列表
 */
@Route(path = "/account/remind/HistoryRemindListFragment")
class HistoryRemindListFragment : BaseLoadMoreListFragment<RemindBean, RemindPresenter, RemindListAdapter, LinearLayoutManager, IndexPageStrategy<RemindBean>>(), RemindContract.View {

    /**
     * countFor(isRefresh) picks which page to request, and the same flag is passed through so the
     * success callback knows whether to replace or append.
     */
    private fun obtainHistoryRemindList(isRefresh: Boolean) {
        mPresenter.obtainHistoryRemindList(pageStrategy.countFor(isRefresh), pageStrategy.pageSize, isRefresh)
    }

    override fun checkList() {
        // empty state only when there is neither data nor a header
        if (adapter.data.isEmpty() && adapter.headerLayoutCount <= 0) {
            statusLayout.showEmpty(R.drawable.ic_remind_empty, title = mContext.getString(R.string.empty_title_no_history_remind))
        } else {
            statusLayout.showContent()
        }
    }

    override fun getTitleBar(): TitleBar? {
        return view!!.findViewById(R.id.mTitleBar)
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        // With clipToPadding off, the 20dp top and bottom padding stays as space at the list ends
        // while items still scroll through it.
        recyclerView.clipToPadding = false
        val padding = AutoSizeUtils.dp2px(mContext, 20f)
        recyclerView.setPadding(0, padding, 0, padding)
        // The divider is transparent, so it leaves only spacing between items.
        recyclerView.addItemDecoration(mContext.dividerDecoration(20f, R.color.transparent))
        // The built-in empty view is disabled so that checkList's status layout is the only empty
        // indicator.
        adapter.isUseEmpty(false)
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CustomHorizontalAnimator()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load waits for the enter animation to finish instead of running in initView.
        obtainHistoryRemindList(true)
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun supportSwipeBack(): Boolean {
        return true
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainHistoryRemindList(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        obtainHistoryRemindList(true)
    }

    override fun onRetry(actionText: String) {
        // Only the retry action with this text triggers a reload, and any other action text is
        // ignored.
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            obtainHistoryRemindList(true)
        }
    }

    override fun createAdapter(): RemindListAdapter {
        return RemindListAdapter()
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    override fun initPresenter(): RemindPresenter {
        return RemindPresenter(this)
    }

    override fun initRootContainer(): Int = R.layout.account_fragment_history_remind_list

    override fun pageStrategy(): IndexPageStrategy<RemindBean> {
        // resetCount(1) sets the starting count to 1 for this list's paging.
        return IndexPageStrategy<RemindBean>().also { it.resetCount(1) }
    }

    override fun obtainRemindListSuccess(response: RemindListResponse, isRefresh: Boolean) {

    }

    override fun obtainHistoryRemindListSuccess(response: RemindListResponse, isRefresh: Boolean) {
        // A null list changes nothing, so the rows already shown stay in place.
        response.remindHistoryList?.let {
            if (isRefresh) adapter.setNewData(it) else adapter.addData(it)
        }
        // update the paging state from the full adapter data
        response.remindHistoryList.invokeIfNotEmpty {
            pageStrategy.pageStrategy(adapter.data.toList(), isRefresh)
        }
    }

    override fun deleteRemindSuccess() {

    }

    override fun addRemindSuccess() {

    }

}
