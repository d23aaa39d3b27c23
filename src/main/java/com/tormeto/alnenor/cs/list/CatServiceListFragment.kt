/*
 * Shows cat service items in a two-column staggered grid with paged loading, supplying the layout
 * manager, adapter, presenter, spacing and paging strategy that the generic load-more list base
 * class needs. Tapping an item opens one of two detail screens, chosen by the item's type, and
 * passes along the item's type and id. After a service is published, or after a close/open
 * operation, the list reloads from the start.
 */
package com.tormeto.alnenor.cs.list

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.router.RouterHelper
import app.support.CatServiceContract
import app.support.CatServicePresenter
import com.tormeto.alnenor.cs.R
import com.tormeto.alnenor.cs.adapter.CatServiceAdapter
import app.paging.strategy.IndexPageStrategy
import com.tormeto.alnenor.lib.utils.SpacesItemDecoration
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment

open class CatServiceListFragment : BaseLoadMoreListFragment<CatServiceItem,
    CatServicePresenter,
    CatServiceAdapter,
    StaggeredGridLayoutManager,
    IndexPageStrategy<CatServiceItem>>(), CatServiceContract.View {

    /**
     * For example, with zero items but one header view, the content is still shown, so the header
     * stays visible.
     */
    override fun checkList() {
        // Show the empty state only when there is neither data nor a header
        if (adapter.data.isEmpty() && adapter.headerLayoutCount <= 0) {
            statusLayout.showEmpty(
                R.drawable.ic_empty_0,
                mContext.getString(R.string.empty_title0)
            )
        } else {
            statusLayout.showContent()
        }
    }

    /**
     * Spacing is 5dp converted to pixels for the current screen. The second argument has the same
     * value as the grid's column count set below.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? =
            SpacesItemDecoration(AutoSizeUtils.dp2px(mContext, 5f), 2)

    override fun initRootContainer(): Int = R.layout.common_layout_list

    override fun createLayoutManager(): StaggeredGridLayoutManager =
            StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            ).apply {
                // Without gap handling the layout manager does not move items between columns to
                // fill gaps, so items keep their column while scrolling.
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }

    override fun initListener() {
        // A position with no item gives null and the click is ignored.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                // Type 1 opens the foster detail screen. Any other type opens the general service
                // detail screen.
                startBrotherFragment(
                    RouterHelper.getFragmentWithParams(
                        if (it.type == 1) {
                            "/cs/FosterDetailFragment"
                        } else {
                            "/cs/CatServiceDetailFragment"
                        },
                        "extra_service_type" to it.type,
                        "extra_service_id" to it.tableId
                    ) as ISupportFragment
                )
            }
        }
    }

    override fun obtainCatServiceListSuccess(catServiceList: List<CatServiceItem>, isRefresh: Boolean) {
    }

    override fun obtainCatServiceDetailSuccess(catServiceItem: CatServiceItem) {

    }

    override fun supportEventBus(): Boolean = true

    // 发布或修改服务后重新加载列表
    override fun afterCatServicePublish() = refresh(true)

    // 关闭或开启服务后也重新加载
    override fun afterBaseOperate(baseOperate: BaseOperate) {
        // Other operation types do not reload the list.
        if (baseOperate.operateType == BaseOperate.CLOSE_OPEN_CAT_SERVICE_OPERATE) refresh(true)
    }

    override fun initPresenter(): CatServicePresenter = CatServicePresenter(this)

    override fun createAdapter(): CatServiceAdapter = CatServiceAdapter()

    override fun pageStrategy(): IndexPageStrategy<CatServiceItem> = IndexPageStrategy<CatServiceItem>().apply {
        resetCount(1)
    }
}
