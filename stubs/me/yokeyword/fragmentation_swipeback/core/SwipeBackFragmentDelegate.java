/*
 * Stand-in for Fragmentation-X swipeback (me.yokeyword.fragmentation_swipeback.core, not served).
 * Plain stand-in: attachToSwipeBack wraps the fragment's view in a SwipeBackLayout and returns
 * that layout as the fragment's view. No swipe gesture is offered, so the swipe-back settings
 * (enable, edge level, parallax offset) have nothing to act on.
 */
package me.yokeyword.fragmentation_swipeback.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.SwipeBackLayout;

public class SwipeBackFragmentDelegate {

    private final Fragment mFragment;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackFragmentDelegate(ISwipeBackFragment swipeBackFragment) {
        mFragment = (Fragment) swipeBackFragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        mSwipeBackLayout = new SwipeBackLayout(mFragment.requireActivity());
        mSwipeBackLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts view into the layout and returns the layout, which becomes the fragment's view. */
    public View attachToSwipeBack(View view) {
        // A view made again (the fragment came back from the back stack) replaces the old one.
        mSwipeBackLayout.removeAllViews();
        mSwipeBackLayout.addView(view);
        return mSwipeBackLayout;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onDestroyView() {
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
    }

    public void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel) {
    }

    public void setEdgeLevel(int widthPixel) {
    }

    public void setParallaxOffset(float offset) {
    }
}
