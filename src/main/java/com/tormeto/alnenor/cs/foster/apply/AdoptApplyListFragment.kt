/*
 * Shows a paged list of adoption applications for one adoption id, requested through
 * AdoptPresenter and delivered back to obtainAdoptApplyListSuccess. The first page is requested
 * once the enter animation ends. Pull-to-refresh and the matching retry action request from the
 * start again, and load-more requests the next page, each taking its page number from the shared
 * IndexPageStrategy. A refreshed page replaces the adapter data and a later page is appended,
 * after which the strategy and the refresh layout are updated. Tapping a row or one of its child
 * views opens AdoptApplyDetailFragment with that item's id.
 */
package com.tormeto.alnenor.cs.foster.apply

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tormeto.alnenor.cs.R
import app.account.AccountManager
import app.foster.apply.AdoptContract
import app.foster.apply.AdoptPresenter
import app.paging.strategy.IndexPageStrategy
import app.util.DividerDecoration
import app.util.finishLoadMoreWithNoMoreData
import app.util.instantiateFragment
import app.util.invokeIfNotEmpty
import com.tormeto.alnenor.model.mine.AdoptApplyList
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 申请领养消息列表
 */
class AdoptApplyListFragment : BaseLoadMoreListFragment<AdoptApplyList.AdoptApply, AdoptPresenter, AdoptApplyListAdapter, LinearLayoutManager, IndexPageStrategy<AdoptApplyList.AdoptApply>>(), AdoptContract.View2 {

    /**
     * Read once on first use. It is 0 when the fragment has no arguments, and also when the key is
     * missing, because Bundle.getInt defaults to 0.
     */
    private val mAdoptId by lazy {
        arguments?.getInt("extra_service_id") ?: 0
    }

    override fun agreeAdoptSuccess(adoptApplyDetail: AdoptApplyList.AdoptApply) {
        //保留
    }

    override fun applyAdoptSuccess() {
        //保留
    }

    override fun obtainAdoptApplyDetailSuccess(adoptApplyDetail: AdoptApplyList.AdoptApply) {
        //保留
    }

    /**
     * Refresh and load-more share this callback, so isRefresh alone decides between replacing and
     * appending.
     */
    override fun obtainAdoptApplyListSuccess(adoptApplyList: AdoptApplyList, isRefresh: Boolean) {
        // A null list leaves the adapter untouched, keeping the rows that were already loaded.
        adoptApplyList.applyAdoptList?.apply {
            if (isRefresh) {
                getAdapter().setNewData(this)
            } else {
                getAdapter().addData(this)
            }
        }
        // The strategy gets a copied snapshot of every loaded item, not just this page, and only
        // when the new page has items.
        adoptApplyList.applyAdoptList.invokeIfNotEmpty { pageStrategy.pageStrategy(getAdapter().data.toList(), isRefresh) }
        // The raw page goes to finishLoadMoreWithNoMoreData together with isRefresh, so it can end
        // the refresh or load-more state from the page it received.
        refreshLayout.finishLoadMoreWithNoMoreData(adoptApplyList.applyAdoptList, isRefresh)
    }

    override fun initListener() {
        // The row click and the child click below both open the same detail screen, keyed by the
        // tapped item's id under "extra_service_id".
        getAdapter().setOnItemClickListener { _, _, position ->
            getAdapter().getItem(position)?.apply {
                startBrotherFragment(mContext.instantiateFragment(AdoptApplyDetailFragment::class.java.name,
                    "extra_service_id" to id))
            }
        }
        getAdapter().setOnItemChildClickListener { _, _, position ->
            getAdapter().getItem(position)?.apply {
                startBrotherFragment(mContext.instantiateFragment(AdoptApplyDetailFragment::class.java.name,
                    "extra_service_id" to id))
            }
        }
    }

    override fun createAdapter(): AdoptApplyListAdapter {
        return AdoptApplyListAdapter()
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    override fun checkList() {
        // The empty view needs both an empty data list and headerLayoutCount not above 0. Otherwise the content
        // is shown.
        if (getAdapter().data.isEmpty() && getAdapter().headerLayoutCount <= 0) {
            statusLayout.showEmpty(drawableId = R.drawable.ic_empty_0,
                title = mContext.getString(R.string.empty_title0))
        } else {
            statusLayout.showContent()
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        // Adds 8dp of padding above and below the list. With clipToPadding off, rows still scroll
        // through that padding instead of being cut at its edge.
        recyclerView.setPadding(0, AutoSizeUtils.dp2px(mContext, 8f), 0, AutoSizeUtils.dp2px(mContext, 8f))
        recyclerView.clipToPadding = false
    }

    override fun initPresenter(): AdoptPresenter {
        return AdoptPresenter(this)
    }

    override fun initRootContainer(): Int {
        return R.layout.cs_fragment_adopy_apply_list
    }

    override fun onRetry(actionText: String) {
        // Only the retry action whose text equals empty_action_text6 reloads from the first page;
        // any other action text is ignored.
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            obtainAdoptApplyList(true)
        }
    }

    override fun pageStrategy(): IndexPageStrategy<AdoptApplyList.AdoptApply> {
        return IndexPageStrategy<AdoptApplyList.AdoptApply>().apply {
            // Sets the page counter to 1 before countFor is first called.
            resetCount(1)
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        obtainAdoptApplyList(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainAdoptApplyList(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        obtainAdoptApplyList(true)
    }

    private fun obtainAdoptApplyList(isRefresh: Boolean) {
        // A signed-out user is sent as adoptUserId 0L. The page number comes from countFor, so the
        // strategy decides whether this is the first page or the next one.
        mPresenter.obtainAdoptApplyList(
            adoptId = mAdoptId,
            adoptUserId = AccountManager.instance.account?.userId ?: 0L,
            page = pageStrategy.countFor(isRefresh),
            pageSize = pageStrategy.getPageSize(),
            isRefresh = isRefresh)
    }

    override fun getTitleBar(): TitleBar? {
        // view!! throws if this is called before the fragment's view exists or after it is
        // destroyed.
        return view!!.findViewById(R.id.mTitleBar)
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun supportSwipeBack(): Boolean {
        return true
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        // Uses an 8f, transparent divider, which only spaces the cards apart.
        return DividerDecoration.create(mContext, 8f, R.color.transparent, 0f)
    }
}
