/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout; not served):
 * api.RefreshInternal, what SmartRefreshLayout tells its header and footer views. Every call but getView has a
 * do-nothing default, so a header or footer overrides only what it shows.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

public interface RefreshInternal {

    /** The view SmartRefreshLayout adds above (header) or below (footer) its content. */
    @NonNull
    View getView();

    /**
     * The content has moved: offset pixels out of height (this view's height); percent = offset / height, so 1 or
     * more means "release now to refresh / load". isDragging is false while it springs back.
     */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    /** Refresh (header) or load-more (footer) has started. */
    default void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /** Refresh or load-more has ended; returns how long (ms) the finished state should stay shown. */
    default int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }
}
