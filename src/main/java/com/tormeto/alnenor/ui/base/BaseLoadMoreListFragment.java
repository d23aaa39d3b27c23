/*
 * Adds a paging strategy to the list fragment base, supplied by the subclass through
 * pageStrategy(). initView lets the parent set up the view first, then asks the subclass for the
 * strategy and keeps it in one field. getPageStrategy hands back that stored object and does not
 * ask the subclass again.
 */
package com.tormeto.alnenor.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.mvp.IPresenter;
import app.paging.strategy.IPageStrategy;

/**
 * 带有加载更多的列表
 */
public abstract class BaseLoadMoreListFragment<ITEM, P extends IPresenter, ADAPTER extends BaseQuickAdapter<ITEM, BaseViewHolder>,
        LM extends RecyclerView.LayoutManager, PAGE_STRATEGY extends IPageStrategy<ITEM>>
        extends BaseListFragment<ITEM, P, ADAPTER, LM> {

    // 分页策略
    private PAGE_STRATEGY mPageStrategy;

    public abstract PAGE_STRATEGY pageStrategy();

    private void setUpPageStrategy() {
        mPageStrategy = pageStrategy();
    }

    /**
     * This is null if called before initView() has run setUpPageStrategy().
     */
    public PAGE_STRATEGY getPageStrategy() {
        return mPageStrategy;
    }

    /**
     * 初始化视图并设置分页策略
     *
     * @param savedInstanceState
     * state
     * @param rootView
     * 根视图
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        super.initView(savedInstanceState, rootView);
        // This runs after super.initView, so pageStrategy() sees whatever the parent set up. If
        // initView is called again, a new strategy replaces the old one.
        setUpPageStrategy();
    }
}
