/*
 * Shows a paged list of users who follow the current account, with a follow or unfollow button on
 * each row. Loading starts once the enter animation ends. The presenter returns each page to
 * obtainFansListSuccess, which fills the adapter, and the page strategy records what has been
 * loaded so it can work out the next index to request. Follow changes made here are posted as
 * operate events, and operate events passed to afterBaseOperate update the matching row.
 */
package com.tormeto.alnenor.account.relation

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.account.R
import com.tormeto.alnenor.account.relation.adapter.UserListAdapter
import account.relation.RelationContract
import account.relation.RelationPresenter
import app.attention.api.attention
import app.attention.api.cancelAttention
import app.paging.strategy.IndexPageStrategy
import app.event.EventPoster
import app.util.clearRvAnim
import app.util.invokeIfNotEmpty
import app.util.searchReturnIndexAndElement
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.model.mine.AttentionList
import com.tormeto.alnenor.model.mine.FansList
import app.router.RouterHelper
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 粉丝列表页面
 */
@Route(path = "/account/relation/FansListFragment")
class FansListFragment : BaseLoadMoreListFragment<AttentionBean, RelationPresenter, UserListAdapter, LinearLayoutManager, IndexPageStrategy<AttentionBean>>(),
    RelationContract.View {

    /**
     * Uses view!!, so calling this before the view exists or after it is destroyed throws.
     */
    override fun getTitleBar(): TitleBar? = view!!.findViewById(R.id.mTitleBar)

    override fun initRootContainer(): Int = R.layout.account_fragment_fans_list

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

    override fun createAdapter(): UserListAdapter = UserListAdapter()

    override fun initListener() {
        // getItem can return null for a stale position, in which case the click is ignored.
        adapter.setOnItemChildClickListener { _, view, position ->
            adapter.getItem(position)?.let { item ->
                when (view.id) {
                    R.id.mContentLayout -> startBrotherFragment(RouterHelper.getFragmentWithParams("/account/user/UserFragment",
                        "extra_user_id" to item.fromUserId) as ISupportFragment, 0)

                    // The request is chosen from the row's current state, and that state only
                    // flips in the request's success callback.
                    R.id.mTvAttention -> if (item.isAttention()) requestCancelAttention(item) else requestAttention(item)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        recyclerView.clearRvAnim()
        // With clipToPadding off, rows scroll through the 4dp top and bottom padding instead of
        // being cut off at it.
        recyclerView.clipToPadding = false
        val padding = AutoSizeUtils.dp2px(mContext, 4F)
        recyclerView.setPadding(0, padding, 0, padding)
    }

    override fun initPresenter(): RelationPresenter = RelationPresenter(this)

    override fun supportSwipeBack(): Boolean = true

    override fun supportStatusBarDarkFont(): Boolean = true

    override fun supportEventBus(): Boolean = true

    /**
     * Pull-to-refresh is off, so the first page only loads from onEnterAnimationEnd or from a
     * retry.
     */
    override fun isEnableRefresh(): Boolean = false

    /**
     * The strategy's count starts at 1 before any request is made.
     */
    override fun pageStrategy(): IndexPageStrategy<AttentionBean> = IndexPageStrategy<AttentionBean>().also { it.resetCount(1) }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Loading waits until the enter transition has finished.
        obtainFansList(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) = obtainFansList(false)

    override fun onRetry(actionText: String) {
        // Only the empty-state action with this exact text reloads; any other action text does
        // nothing.
        if (actionText == mContext.getString(R.string.empty_action_text6)) obtainFansList(true)
    }

    /**
     * countFor(isRefresh) gives the index for either the first page or the next page.
     */
    private fun obtainFansList(isRefresh: Boolean) = mPresenter.obtainFansList(pageStrategy.countFor(isRefresh), pageStrategy.getPageSize(), isRefresh)

    override fun checkList() {
        // The empty view appears only when there are no rows and no header views.
        if (adapter.data.isEmpty() && adapter.headerLayoutCount <= 0) {
            statusLayout.showEmpty(R.drawable.ic_empty, mContext.getString(R.string.empty_title_no_fans))
        } else {
            statusLayout.showContent()
        }
    }

    /**
     * Left empty because this screen only requests the fans list.
     */
    override fun obtainAttentionListSuccess(attentionList: AttentionList, isRefresh: Boolean) {}

    override fun obtainFansListSuccess(fansList: FansList, isRefresh: Boolean) {
        val uattentionList = fansList.uattentionList
        if (uattentionList != null) {
            // A null list leaves the adapter as it is. A refresh replaces the rows, and any other
            // load appends them.
            if (isRefresh) adapter.setNewData(uattentionList) else adapter.addData(uattentionList)
        }
        // The strategy is only updated when the page is non-empty, and it gets a copy of every
        // loaded row.
        uattentionList.invokeIfNotEmpty { pageStrategy.pageStrategy(adapter.data.toList(), isRefresh) }
    }

    private fun requestAttention(bean: AttentionBean) = attention(bean.fromUserId, true) {
        // The row is not redrawn here. The bean is changed first, so the posted event carries the
        // new state.
        bean.attention = true
        EventPoster.postOperate(BaseOperate.withAttentionOperate(bean.fromUserId, bean.attention))
    }

    private fun requestCancelAttention(bean: AttentionBean) = cancelAttention(bean.fromUserId, true) {
        bean.attention = false
        EventPoster.postOperate(BaseOperate.withAttentionOperate(bean.fromUserId, bean.attention))
    }

    override fun afterBaseOperate(baseOperate: BaseOperate) {
        // sync the follow state of the matching user in the list
        if (baseOperate.operateType == 0) {
            // Only operateType 0 is handled, and the matching row's state is set from the event
            // before it is redrawn.
            adapter.data.searchReturnIndexAndElement({ baseOperate.userId == it.fromUserId }) { index, element ->
                element.attention = baseOperate.isAttention
                adapter.refreshNotifyItemChanged(index)
            }
        }
    }

}
