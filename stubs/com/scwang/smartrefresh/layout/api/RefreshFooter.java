/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout; not served):
 * api.RefreshFooter, a view shown below the content while it is pulled up and while loading more.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /** Shows (or stops showing) the "no more data" state; returns whether the footer shows it. */
    default boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
