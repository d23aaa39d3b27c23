/*
 * Shows one non-paged list of levy entries and opens a levy's detail page when an entry's content
 * area is tapped. The presenter's obtainLevyList call is made after the enter animation ends and
 * again on a matching retry action. Results come back through obtainLevyListSuccess, which appends
 * them to the adapter. The base list class uses the adapter, layout manager and presenter from the
 * create and init methods here, and provides the refresh layout and recycler view.
 */
package com.tormeto.alnenor.discover.levy

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tormeto.alnenor.discover.levy.adapter.LevyListAdapter
import app.discover.levy.LevyContract
import app.discover.levy.LevyPresenter
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.ui.base.BaseListFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import app.discover.R
import app.router.RouterHelper
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 征集列表页面，点击条目进入征集详情
 */
@Route(path = "/discover/levy/LevyListFragment")
class LevyListFragment : BaseListFragment<HomeRecommendBean.LevyListBean, LevyPresenter,
        LevyListAdapter, LinearLayoutManager>(), LevyContract.View {

    override fun getTitleBar(): TitleBar? {
        // Looks the title bar up on every call. Because of the !!, it may only be called while the
        // fragment's view exists.
        return view!!.findViewById(R.id.mTitleBar)
    }


    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CustomHorizontalAnimator()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first request is made here rather than in initView, so nothing loads before the page
        // has slid in.
        mPresenter.obtainLevyList()
    }

    override fun initListener() {
        // Only taps on the child view with id mContentLayout open the detail page. Taps on any
        // other child id are ignored.
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, view, i ->
            val bean = adapter.getItem(i)
            // A null item at the tapped position means the tap is dropped.
            if (bean != null) {
                when (view.id) {
                    R.id.mContentLayout -> {
                        // Opens the detail page as a sibling fragment, passing the tapped entry's
                        // levyId under extra_levy_id.
                        startBrotherFragment(RouterHelper.getFragmentWithParams(
                                "/discover/levy/LevyDetailFragment",
                                "extra_levy_id" to bean.levyId) as ISupportFragment)
                    }
                    else -> {
                    }
                }
            }
        })
    }


    override fun initRootContainer(): Int {
        return R.layout.discover_fragment_levy_list
    }


    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        refreshLayout.setEnableRefresh(true)
        // There is 8dp of padding at the top and bottom, and clipping is turned off. Items scroll
        // through the padding, while the first and last items keep an 8dp gap at rest.
        recyclerView.setPadding(0,
                AutoSizeUtils.dp2px(mContext, 8f), 0, AutoSizeUtils.dp2px(mContext, 8f))
        recyclerView.setClipToPadding(false)
    }


    override fun createAdapter(): LevyListAdapter {
        return LevyListAdapter()
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }


    override fun obtainLevyListSuccess(levyList: MutableList<HomeRecommendBean.LevyListBean>?) {
        if (levyList != null) {
            // Appends rather than replaces, so a second successful load, such as one after a
            // retry, adds its entries after the existing ones. A null list leaves the adapter
            // unchanged.
            adapter.addData(levyList)
        }
    }


    override fun onRetry(actionText: String) {
        // A reload happens only when the action text equals empty_action_text6. Any other action
        // text does nothing.
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            mPresenter.obtainLevyList()
        }
    }


    override fun initPresenter(): LevyPresenter {
        return LevyPresenter(this)
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    /**
     * Load-more is off, so the whole list comes from a single obtainLevyList call.
     */
    override fun isEnableLoadMore(): Boolean {
        return false
    }

    override fun isEnableRefresh(): Boolean {
        return false
    }

    override fun supportSwipeBack(): Boolean {
        return true
    }
}
