/*
 * Shows a paged list of the users that one user follows, or the current user's own follows when no
 * user id argument is given. The first page is requested after the enter animation ends. Pages are
 * requested through RelationPresenter, whose obtainAttentionListSuccess callback replaces or
 * appends adapter rows and feeds the IndexPageStrategy. Tapping a row's follow button calls the
 * attention or cancel API, then sets that bean's flag and posts an operate event. afterBaseOperate
 * applies operate events of type 0 to rows with a matching toUserId, so the list follows changes
 * posted elsewhere.
 */
package com.tormeto.alnenor.account.relation

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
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
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 关注列表
 */
@Route(path = "/account/relation/AttentionListFragment")
class AttentionListFragment :
    BaseLoadMoreListFragment<AttentionBean, RelationPresenter, UserListAdapter, LinearLayoutManager, IndexPageStrategy<AttentionBean>>(),
    RelationContract.View {

    /**
     * -1 means no user id was passed. obtainAttentionList sends null for exactly -1, while the
     * title check in initView treats any value at or below zero as the current user's own list.
     */
    private val mUserId by lazy { arguments?.getLong("extra_user_id", -1L) ?: -1L }

    override fun initRootContainer() = R.layout.account_fragment_attention_list

    override fun supportSwipeBack() = true

    override fun supportEventBus() = true

    override fun supportStatusBarDarkFont() = true

    /**
     * Pull-to-refresh is off, so the first page comes only from onEnterAnimationEnd or a retry,
     * and later pages from onLoadMore.
     */
    override fun isEnableRefresh() = false

    override fun createAdapter() = UserListAdapter()

    override fun createLayoutManager() = LinearLayoutManager(mContext)

    override fun initPresenter() = RelationPresenter(this)

    /**
     * The page count starts at 1. obtainAttentionList asks the strategy through countFor for the
     * value to request.
     */
    override fun pageStrategy() = IndexPageStrategy<AttentionBean>().apply { resetCount(1) }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        recyclerView.clearRvAnim()
        // With clipToPadding off, rows scroll through the 4dp top and bottom padding instead of
        // being cut off at its edge.
        recyclerView.clipToPadding = false
        val paddingTop = AutoSizeUtils.dp2px(mContext, 4f)
        recyclerView.setPadding(0, paddingTop, 0, paddingTop)
        // view!! throws if this runs while the fragment has no view. The same holds for
        // getTitleBar.
        view!!.findViewById<TitleBar>(R.id.mTitleBar)
            .setTitle(getString(if (mUserId <= 0L) R.string.mine_attention_list else R.string.ta_attention_list))
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Loading waits until the enter transition has finished rather than starting in initView.
        obtainAttentionList(true)
    }

    private fun obtainAttentionList(isRefresh: Boolean) {
        // isRefresh is passed through to the presenter so that the success callback knows whether
        // to replace the rows or append to them.
        mPresenter.obtainAttentionList(
            if (mUserId == -1L) null else mUserId,
            pageStrategy.countFor(isRefresh),
            pageStrategy.pageSize,
            isRefresh
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainAttentionList(false)
    }

    override fun onRetry(actionText: String) {
        // Only the action whose text equals empty_action_text6 reloads the list. Any other action
        // text is ignored.
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            obtainAttentionList(true)
        }
    }

    override fun obtainAttentionListSuccess(attentionList: AttentionList, isRefresh: Boolean) {
        val items = attentionList.attentionList
        // A null page leaves the adapter untouched. A refresh replaces all rows, and load more
        // appends the new ones.
        if (items != null) {
            if (isRefresh) adapter.setNewData(items) else adapter.addData(items)
        }
        // The strategy gets a copy of the whole adapter list, not just the new page, and it is
        // only called when the page has items.
        items.invokeIfNotEmpty {
            pageStrategy.pageStrategy(adapter.data.toList(), isRefresh)
        }
    }

    override fun obtainFansListSuccess(fansList: FansList, isRefresh: Boolean) {

    }

    override fun initListener() {
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // getItem can return null for a stale position, and then the click does nothing.
                val item = adapter.getItem(position)
                if (item != null) {
                    when (view.id) {
                        R.id.mContentLayout -> {//user detail
                            startBrotherFragment(
                                RouterHelper.getFragmentWithParams(
                                    "/account/user/UserFragment",
                                    "extra_user_id" to item.toUserId
                                ) as ISupportFragment,
                                0
                            )
                        }
                        R.id.mTvAttention -> {
                            // The button toggles: a followed row unfollows, otherwise it follows.
                            if (item.isAttention) requestCancelAttention(item) else requestAttention(item)
                        }
                    }
                }
            }
        })
    }

    /**
     * 请求关注用户
     */
    private fun requestAttention(bean: AttentionBean) {
        attention(bean.toUserId, showLoading = true) {
            // This method never notifies the adapter. The event posted next carries toUserId and
            // bean.attention.
            bean.isAttention = true
            EventPoster.instance.postOperate(BaseOperate.withAttentionOperate(bean.toUserId, bean.attention))
        }
    }

    /**
     * 请求取消关注用户
     */
    private fun requestCancelAttention(bean: AttentionBean) {
        cancelAttention(bean.toUserId, showLoading = true) {
            bean.isAttention = false
            EventPoster.instance.postOperate(BaseOperate.withAttentionOperate(bean.toUserId, bean.attention))
        }
    }

    override fun afterBaseOperate(baseOperate: BaseOperate) {
        // Only operate type 0 is handled. Matching rows take the event's isAttention value and are
        // redrawn at their index.
        if (baseOperate.operateType == 0) {
            adapter.data.searchReturnIndexAndElement(
                searchOperate = {
                    baseOperate.userId == it.toUserId
                },
                action = { index, indexItem ->
                    indexItem.isAttention = baseOperate.isAttention
                    adapter.refreshNotifyItemChanged(index)
                })
        }
    }

    override fun checkList() {
        // The empty view needs both an empty data list and headerLayoutCount at or below zero.
        if (adapter.data.isEmpty() && adapter.headerLayoutCount <= 0) {
            statusLayout.showEmpty(R.drawable.ic_empty_2, mContext.getString(R.string.empty_title2))
        } else {
            // The content view is shown whenever there is data or at least one header, even if the
            // data list is empty.
            statusLayout.showContent()
        }
    }

    override fun getTitleBar(): TitleBar? {
        return view!!.findViewById(R.id.mTitleBar)
    }
}
