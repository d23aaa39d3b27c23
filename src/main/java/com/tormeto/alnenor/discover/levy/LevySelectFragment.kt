package com.tormeto.alnenor.discover.levy

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.discover.R
import app.discover.levy.LevyContract
import app.discover.levy.LevyPresenter
import app.util.toBundle
import app.util.dividerDecoration
import app.util.onClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tormeto.alnenor.discover.levy.adapter.LevySelectAdapter
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.ui.base.BaseListFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 描述：选择参与征集的征集话题
 */
@Route(path = "/discover/levy/LevySelectFragment")
class LevySelectFragment : BaseListFragment<HomeRecommendBean.LevyListBean,
        LevyPresenter, LevySelectAdapter, LinearLayoutManager>(), LevyContract.View {

    /**
     * 列表头部视图
     */
    private val mLevyHeader: View by lazy {
        // Lazy, so initListener and onLazyInitView share one header instance; inflated against
        // recyclerView with attachToRoot false so the list, not the inflater, attaches it.
        LayoutInflater.from(mContext).inflate(R.layout.discover_layout_levy_select_header, recyclerView, false)
    }

    override fun getTitleBar(): TitleBar? {
        // Throws if called before the fragment's view exists or after it is destroyed.
        return view!!.findViewById(R.id.mTitleBar)
    }

    override fun initListener() {
        mLevyHeader.onClick {
            // 点击头部时不带选择结果返回
            setFragmentResult(19, null)
            pop()
        }
    }

    override fun obtainLevyListSuccess(levyList: MutableList<HomeRecommendBean.LevyListBean>?) {
        levyList?.let {
            (adapter as LevySelectAdapter).setNewData(it)
        }
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CustomVerticalAnimator()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The list is requested only after the enter animation finishes; onRetry is the only other
        // trigger.
        mPresenter.obtainLevyList()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Uses the typed this.adapter, not the wildcard parameter; the picked item travels under
        // "extra_select_levy".
        setFragmentResult(Activity.RESULT_OK, toBundle("extra_select_levy" to this.adapter.getItem(position)))
        pop()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        adapter.addHeaderView(mLevyHeader)
        refreshLayout.setEnableOverScrollDrag(true)
        recyclerView.addItemDecoration(mContext.dividerDecoration(0.5f, R.color.dark05))
    }

    override fun onRetry(actionText: String) {
        mPresenter.obtainLevyList()
    }

    override fun createAdapter(): LevySelectAdapter {
        return LevySelectAdapter()
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    override fun initPresenter(): LevyPresenter {
        return LevyPresenter(this)
    }

    override fun initRootContainer(): Int {
        return R.layout.discover_fragment_levy_select
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    /**
     * Refresh and load-more are off: the whole list arrives in one request, so there is no paging.
     */
    override fun isEnableRefresh(): Boolean {
        return false
    }

    override fun isEnableLoadMore(): Boolean {
        return false
    }
}
