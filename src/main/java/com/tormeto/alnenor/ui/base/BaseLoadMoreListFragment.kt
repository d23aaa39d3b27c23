package com.tormeto.alnenor.ui.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.lib.adapter.page.IPageStrategy
import com.tormeto.alnenor.lib.mvp.IPresenter

/**
 * 带有加载更多的列表
 */
abstract class BaseLoadMoreListFragment<ITEM, P : IPresenter, ADAPTER : BaseQuickAdapter<ITEM, BaseViewHolder>,
        LM : RecyclerView.LayoutManager, PAGE_STRATEGY : IPageStrategy<ITEM>> :
    BaseListFragment<ITEM, P, ADAPTER, LM>() {

    // 分页策略
    private var mPageStrategy: PAGE_STRATEGY? = null

    abstract fun pageStrategy(): PAGE_STRATEGY

    private fun setUpPageStrategy() {
        mPageStrategy = pageStrategy()
    }

    fun getPageStrategy(): PAGE_STRATEGY {
        // This throws if called before initView() has run setUpPageStrategy().
        return mPageStrategy!!
    }

    /**
     * 初始化视图并设置分页策略
     *
     * @param savedInstanceState
     * state
     * @param rootView
     * 根视图
     */
    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        // The strategy is created after super.initView(), so code running inside the super call
        // cannot use getPageStrategy() yet.
        setUpPageStrategy()
    }
}
