/*
 * Base for list screens. initView finds the status layout, the refresh layout and the
 * RecyclerView, installs the layout manager, the optional divider and the adapter from subclass
 * hooks, and routes pull, load-more and retry events to overridable methods. Two flags connect the
 * presenter's IView calls. mRefreshing is set when a pull starts and cleared in hideLoading, which
 * ends the refresh animation and then picks the empty or content state through checkList.
 * mNetworkError, set by showMessage when the device is offline and the list is empty, tells the
 * next hideLoading to keep the network error on screen. The methods that use the views or mAdapter
 * expect initView to have run first.
 */
package com.tormeto.alnenor.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tormeto.alnenor.ui.widget.StatusLayout;

import app.mvp.IPresenter;
import app.ui.refresh.IRefresh;
import app.util.NetworkUtilsKt;
import kotlin.Unit;

/**
 * 列表页基类：布局里的 mStatusLayout 包着下拉刷新 mRefreshLayout，其中是列表 mRvList。
 * 加载中、空数据和网络错误由状态布局显示，网络错误的操作按钮回到 {@link #onRetry(String)}。
 */
public abstract class BaseListFragment<ITEM, P extends IPresenter, ADAPTER extends BaseQuickAdapter<ITEM, BaseViewHolder>,
        LM extends RecyclerView.LayoutManager> extends SupportMvpFragment<P>
        implements IRefresh, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * These stay null until initView runs, and the getters return them as they are.
     */
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ADAPTER mAdapter;
    private LM mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;

    // True from a pull (or autoRefresh) until the request answers through hideLoading.
    private boolean mRefreshing;
    // Set when an offline failure has put the network error on the status layout, so the
    // hideLoading that follows keeps it instead of running checkList.
    private boolean mNetworkError;

    public abstract ADAPTER createAdapter();

    public abstract LM createLayoutManager();

    /**
     * 列表分割线，null 为不加
     */
    @Nullable
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    public boolean isEnableRefresh() {
        return true;
    }

    public boolean isEnableLoadMore() {
        return true;
    }

    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public ADAPTER getAdapter() {
        return mAdapter;
    }

    public LM getLayoutManager() {
        return mLayoutManager;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mStatusLayout = rootView.findViewById(R.id.mStatusLayout);
        mRefreshLayout = rootView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = rootView.findViewById(R.id.mRvList);

        // The layout manager is set before the adapter binds. The decoration is kept in
        // mItemDecoration so that invalidateItemDecoration can remove exactly this instance later.
        mLayoutManager = createLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mItemDecoration = getItemDecoration();
        if (mItemDecoration != null) {
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
        mAdapter = createAdapter();
        // Binds the adapter to the RecyclerView, which also sets it as the RecyclerView's adapter.
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The fragment itself receives item and child clicks. Both handlers do nothing until a
        // subclass overrides them.
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);

        mRefreshLayout.setEnableRefresh(isEnableRefresh());
        mRefreshLayout.setEnableLoadMore(isEnableLoadMore());
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The flag is set before the subclass hook runs, so showLoading, reached from the
                // request that hook starts, sees a refresh in progress and doesn't cover the list
                // with the full-page loader.
                mRefreshing = true;
                BaseListFragment.this.onRefresh(refreshLayout);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more leaves mRefreshing alone, so the hideLoading that follows only closes
                // the footer.
                BaseListFragment.this.onLoadMore(refreshLayout);
            }
        });
        // The Kotlin callback must return Unit, so the Java lambda returns Unit.INSTANCE.
        mStatusLayout.setOnRetry(actionText -> {
            onRetry(actionText);
            return Unit.INSTANCE;
        });
    }

    /**
     * 下拉刷新；子类不处理时直接结束刷新
     */
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The default clears the flag itself, since no request will reach hideLoading to do it.
        mRefreshing = false;
        refreshLayout.finishRefresh();
    }

    /**
     * 上拉加载更多；子类不处理时直接结束加载
     */
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
    }

    /**
     * 状态布局里的操作按钮被点击，[actionText] 是按钮文字
     */
    public void onRetry(@NonNull String actionText) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * 列表为空（也没有头部）时显示空视图，否则显示内容
     */
    public void checkList() {
        // Example: an empty data list with one header view still counts as content, so the header
        // stays on screen.
        if (mAdapter.getData().isEmpty() && mAdapter.getHeaderLayoutCount() <= 0) {
            mStatusLayout.showEmpty(R.drawable.ic_empty, "", null);
        } else {
            mStatusLayout.showContent();
        }
    }

    /**
     * 正在刷新时不再刷新
     */
    public boolean canScrollToTopRefresh() {
        // A null view means the fragment has no view, and a null mRefreshLayout means initView
        // hasn't run; in either case, or while a refresh is already running, there is nothing to
        // start.
        return getView() != null && mRefreshLayout != null && isEnableRefresh() && !mRefreshing;
    }

    @Override
    public void refresh(boolean needScrollToTop) {
        if (canScrollToTopRefresh()) {
            if (needScrollToTop) {
                mRecyclerView.scrollToPosition(0);
            }
            // autoRefresh fires the same listener as a pull, so onRefresh runs and sets
            // mRefreshing.
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * 换用 {@link #getItemDecoration()} 的新分割线
     */
    public void invalidateItemDecoration() {
        // The old instance is removed first; otherwise the old and new dividers would both be
        // drawn.
        if (mItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
        mItemDecoration = getItemDecoration();
        if (mItemDecoration != null) {
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
    }

    /**
     * 换用 {@link #createLayoutManager()} 的新 LayoutManager
     */
    public void invalidateLayoutManager() {
        // Call this after whatever createLayoutManager depends on has changed. getLayoutManager
        // then returns the new instance.
        mLayoutManager = createLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    // <editor-fold defaultstate="" desc="IView">

    /**
     * 列表为空时整页显示加载中；已有数据或正在下拉刷新时由刷新头提示
     */
    @Override
    public void showLoading() {
        // Example: a pull with items on screen, or any load while mRefreshing is true, leaves the
        // status layout as it is. Only a load into an empty list shows the full-page loader. A
        // null mStatusLayout means initView hasn't run.
        if (mStatusLayout != null && !mRefreshing && mAdapter.getData().isEmpty()) {
            mStatusLayout.showLoading();
        }
    }

    @Override
    public void hideLoading(@Nullable Runnable runnable) {
        // The runnable runs before any view check, so it runs even when the views were never
        // created.
        if (runnable != null) {
            runnable.run();
        }
        if (mRefreshLayout == null) {
            return;
        }
        // A finished refresh also clears "no more data", so the new first page can load more.
        if (mRefreshing) {
            mRefreshLayout.finishRefresh();
        } else {
            // For load-more and other requests, this closes whichever header or footer is open.
            mRefreshLayout.closeHeaderOrFooter();
        }
        mRefreshing = false;
        // The flag is used once. This call keeps the network error showing, and the next
        // hideLoading goes back to checkList.
        if (mNetworkError) {
            mNetworkError = false;
        } else {
            checkList();
        }
    }

    /**
     * 提示消息；没有网络且列表为空时显示网络错误，其操作按钮文字为 empty_action_text6
     */
    @Override
    public void showMessage(@NonNull String message) {
        // The message is shown in every case. The network-error page is added only when the device
        // is offline and the list has no items.
        super.showMessage(message);
        if (mStatusLayout != null && mAdapter.getData().isEmpty()
                && !NetworkUtilsKt.isNetworkConnected(requireContext())) {
            mNetworkError = true;
            // The action text set here is the string onRetry receives when the button is tapped.
            mStatusLayout.showEmpty(R.drawable.ic_empty_6, getString(R.string.empty_title6),
                    getString(R.string.empty_action_text6));
        }
    }

    // </editor-fold>
}
