/*
 * Shows the account's reminders as a paged list, driven by RemindPresenter and an index page
 * strategy that starts at 1. Loading starts once the enter animation ends. It repeats on refresh,
 * load more, a matching retry and a successful return from the add screen with request 25.
 * Deleting goes through a confirm dialog that stores the row in mDeletePosition and asks the
 * presenter; deleteRemindSuccess then removes that row and rechecks the empty state.
 */
package com.tormeto.alnenor.account.remind

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.remind.RemindContract
import app.account.remind.RemindPresenter
import app.event.EventPoster
import app.paging.strategy.IndexPageStrategy
import app.router.RouterHelper
import app.util.dividerDecoration
import app.util.invokeIfNotEmpty
import app.util.setOnClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tormeto.alnenor.account.R
import com.tormeto.alnenor.account.remind.adapter.RemindListAdapter
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.lib.event.BaseEvent
import com.tormeto.alnenor.model.mine.RemindBean
import com.tormeto.alnenor.model.mine.RemindListResponse
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * @Description 提醒列表：左滑删除，点开查看，底部按钮添加，菜单进入历史提醒
 */
@Route(path = "/account/remind/RemindListFragment")
class RemindListFragment : BaseLoadMoreListFragment<RemindBean, RemindPresenter, RemindListAdapter, LinearLayoutManager, IndexPageStrategy<RemindBean>>(), RemindContract.View {

    /**
     * Whether the account had added a reminder before this screen opened; the first add made
     * here tells the other screens through event 6.
     */
    private var mHasAddRemind = false

    /**
     * Row whose delete is waiting for the server.
     */
    private var mDeletePosition = -1

    /**
     * Sends the strategy's count for either a refresh or the next page, along with its page size.
     * obtainRemindListSuccess gets an isRefresh flag that decides whether results replace or
     * extend the list.
     */
    private fun obtainRemindList(isRefresh: Boolean) {
        mPresenter.obtainRemindList(pageStrategy.countFor(isRefresh), pageStrategy.pageSize, isRefresh)
    }

    override fun initRootContainer(): Int = R.layout.account_fragment_remind_list

    /**
     * view!! throws if this is called before the view exists or after it is destroyed.
     */
    override fun getTitleBar(): TitleBar? = view!!.findViewById(R.id.mTitleBar)

    override fun getMenuRes(): Int = R.menu.menu_remind_list

    override fun onCreateFragmentAnimator(): FragmentAnimator = CustomHorizontalAnimator()

    override fun supportStatusBarDarkFont() = true

    override fun supportSwipeBack() = true

    override fun createAdapter(): RemindListAdapter = RemindListAdapter()

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

    override fun initPresenter(): RemindPresenter = RemindPresenter(this)

    /**
     * resetCount(1) sets the strategy's starting count to 1 before any load.
     */
    override fun pageStrategy(): IndexPageStrategy<RemindBean> = IndexPageStrategy<RemindBean>().also { it.resetCount(1) }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        // Missing arguments or a missing key mean false, so the first successful add on this
        // screen will post event 6.
        mHasAddRemind = arguments?.getBoolean("extra_has_add_remind", false) ?: false
        // With clipToPadding off, the 20dp top and bottom padding becomes scroll space, and cards
        // move through it instead of being cut at the padding edge.
        recyclerView.clipToPadding = false
        val padding = AutoSizeUtils.dp2px(mContext, 20f)
        recyclerView.setPadding(0, padding, 0, padding)
        // Transparent divider: a 20dp gap between the cards.
        recyclerView.addItemDecoration(mContext.dividerDecoration(20f, R.color.transparent))
    }

    override fun initListener() {
        view!!.findViewById<View>(R.id.mTvAddRemind).setOnClick {
            // Request code 25 is matched in onFragmentResult, which reloads the list after an add.
            startBrotherFragmentForResult(RouterHelper.getFragment("/account/remind/RemindAddListFragment") as ISupportFragment, 25)
        }
        // getItem gives null for a stale position, which let skips; only taps on mContentLayout
        // open the reminder.
        adapter.setOnItemChildClickListener { _, view, position ->
            adapter.getItem(position)?.let {
                if (view.id == R.id.mContentLayout) {
                    // A saved reminder has its plan time set, so the add screen opens it read-only.
                    startBrotherFragment(RouterHelper.getFragmentWithParams("/account/remind/RemindAddFragment",
                            "extra_remind_bean" to it) as ISupportFragment)
                }
            }
        }
        adapter.setOnDeleteViewClick { _, _, position ->
            adapter.getItem(position)?.let {
                // The position is stored only when the user confirms, so cancelling changes
                // nothing. The field holds one position, the one confirmed most recently.
                XPopup.Builder(mContext)
                    .asConfirm("", getString(R.string.delete_remind_hint), OnConfirmListener {
                        mDeletePosition = position
                        mPresenter.deleteRemind(it.remindId)
                    }, null)
                    .show()
            }
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load waits for the enter animation to finish.
        obtainRemindList(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        obtainRemindList(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainRemindList(false)
    }

    override fun onRetry(actionText: String) {
        // Only the retry action with this text reloads; any other action text does nothing here.
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            obtainRemindList(true)
        }
    }

    override fun checkList() {
        // The empty view appears only with no data and no header; a header alone keeps the content
        // shown.
        if (adapter.data.isEmpty() && adapter.headerLayoutCount <= 0) {
            statusLayout.showEmpty(R.drawable.ic_remind_empty, mContext.getString(R.string.empty_title_no_remind))
        } else {
            statusLayout.showContent()
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_history) {
            startBrotherFragment(RouterHelper.getFragment("/account/remind/HistoryRemindListFragment") as ISupportFragment)
        }
        // The history entry also falls through to the parent handler, whose result is returned.
        return super.onMenuItemClick(item)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only a successful result from the add screen counts. mHasAddRemind lets event 6 go out
        // at most once per screen instance, while every success reloads the list as a refresh.
        if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            if (!mHasAddRemind) {
                mHasAddRemind = true
                EventPoster.post(BaseEvent(6))
            }
            obtainRemindList(true)
        }
    }

    override fun obtainRemindListSuccess(response: RemindListResponse, isRefresh: Boolean) {
        // A null list leaves the adapter unchanged; a refresh replaces the data and a later page
        // appends to it.
        response.remindList?.let {
            if (isRefresh) adapter.setNewData(it) else adapter.addData(it)
        }
        // The page strategy gets a copy of the whole adapter list, and only when this response
        // carried items.
        response.remindList.invokeIfNotEmpty {
            pageStrategy.pageStrategy(adapter.data.toList(), isRefresh)
        }
    }

    override fun obtainHistoryRemindListSuccess(response: RemindListResponse, isRefresh: Boolean) {
    }

    override fun deleteRemindSuccess() {
        // Guards against a list that changed while the delete was pending. With 3 rows and
        // mDeletePosition 2, the last row goes; if a refresh left only 2 rows, index 2 is out of
        // range and nothing is removed.
        if (mDeletePosition in adapter.data.indices) {
            adapter.remove(mDeletePosition)
        }
        // The reset means a later success without a new confirm removes nothing; the empty view is
        // then rechecked.
        mDeletePosition = -1
        checkList()
    }

    override fun addRemindSuccess() {
    }
}
