/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout; not served): SmartRefreshLayout, a ViewGroup
 * around one content view (usually a RecyclerView). Pulling the content down at its top past the header's height and
 * releasing starts a refresh (OnRefreshListener); pulling it up at its bottom past the footer's height, or scrolling
 * a RecyclerView content to its end, starts load-more (OnLoadMoreListener). The header and footer come from the
 * static default creators unless the layout holds them. finishRefresh / finishLoadMore put the content back;
 * after finishLoadMoreWithNoMoreData no more load-more starts until a refresh ends or setNoMoreData(false).
 * Only the members the app calls.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * The library also works through nested scrolling. This stub sees pulls only through its own touch
 * dispatch, and it has no over-scroll bounce on fling.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    /** Drag distance is half the finger's. */
    private static final float DRAG_RATE = 0.5f;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private RecyclerView mWatchedList;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mPureScrollMode = false;
    private boolean mOverScrollDrag = false;

    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    /** How far the content is moved: above 0 the header shows, below 0 the footer. */
    private int mSpinner;
    private ValueAnimator mSpinnerAnimator;

    private final int mTouchSlop;
    private final int mDefaultEdgeHeight;
    private float mTouchY;
    private boolean mDragging;
    private boolean mDraggingDown;

    private final RecyclerView.OnScrollListener mScrollToEndListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore()) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultEdgeHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---------------------------------------------------------------- children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findChildren();
        // With no default creator set, this stub adds no header or footer view at all, where the
        // library falls back to built-in ones. A pull still works here, using the 60dp fallback
        // height.
        if (mHeader == null && sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            addView(mHeader.getView(), generateEdgeLayoutParams(mHeader.getView()));
        }
        if (mFooter == null && sFooterCreator != null) {
            mFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            addView(mFooter.getView(), generateEdgeLayoutParams(mFooter.getView()));
            mFooter.setNoMoreData(mNoMoreData);
        }
        watchList();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWatchedList != null) {
            mWatchedList.removeOnScrollListener(mScrollToEndListener);
            mWatchedList = null;
        }
        if (mSpinnerAnimator != null) {
            mSpinnerAnimator.cancel();
        }
    }

    /** Header and footer from the layout, and the content: the first other child. */
    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    private LayoutParams generateEdgeLayoutParams(View view) {
        LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            return lp;
        }
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** The view whose scroll position decides whether the content is at its top or end. */
    private View scrollTarget() {
        if (mContent == null) {
            findChildren();
        }
        RecyclerView list = findList(mContent);
        return list != null ? list : mContent;
    }

    private static RecyclerView findList(View view) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        if (view != null) {
            queue.add(view);
        }
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof RecyclerView) {
                return (RecyclerView) v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }

    private void watchList() {
        if (mWatchedList != null) {
            return;
        }
        View target = scrollTarget();
        if (target instanceof RecyclerView) {
            mWatchedList = (RecyclerView) target;
            mWatchedList.addOnScrollListener(mScrollToEndListener);
        }
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isEdge(child)) {
                LayoutParams lp = child.getLayoutParams();
                int childHeightSpec = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), childHeightSpec);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int w = Math.max(0, innerWidth - lp.leftMargin - lp.rightMargin);
                int h = Math.max(0, innerHeight - lp.topMargin - lp.bottomMargin);
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mHeader != null && child == mHeader.getView()) {
                // Just above the visible area; moved in by mSpinner.
                child.layout(left, top - h, left + w, top);
            } else if (mFooter != null && child == mFooter.getView()) {
                // Just below the visible area.
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.layout(left + lp.leftMargin, top + lp.topMargin,
                        left + lp.leftMargin + w, top + lp.topMargin + h);
            }
            child.setTranslationY(mSpinner);
        }
        watchList();
    }

    private boolean isEdge(View child) {
        return (mHeader != null && child == mHeader.getView()) || (mFooter != null && child == mFooter.getView());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---------------------------------------------------------------- dragging

    private int headerHeight() {
        int h = mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
        return h > 0 ? h : mDefaultEdgeHeight;
    }

    private int footerHeight() {
        int h = mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
        return h > 0 ? h : mDefaultEdgeHeight;
    }

    private boolean refreshAllowed() {
        return mEnableRefresh && !mPureScrollMode;
    }

    private boolean loadMoreAllowed() {
        return mEnableLoadMore && !mPureScrollMode;
    }

    private boolean canLoadMore() {
        return loadMoreAllowed() && !mNoMoreData && !mRefreshing && !mLoading && mLoadMoreListener != null;
    }

    private boolean canPullDown() {
        View target = scrollTarget();
        return target != null && !target.canScrollVertically(-1)
                && (refreshAllowed() || mPureScrollMode || mOverScrollDrag);
    }

    private boolean canPullUp() {
        View target = scrollTarget();
        return target != null && !target.canScrollVertically(1)
                && (loadMoreAllowed() || mPureScrollMode || mOverScrollDrag);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !mRefreshing && !mLoading) {
                    float dy = y - mTouchY;
                    if (Math.abs(dy) > mTouchSlop && (dy > 0 ? canPullDown() : canPullUp())) {
                        mDragging = true;
                        mDraggingDown = dy > 0;
                        mTouchY = y;
                        if (mSpinnerAnimator != null) {
                            mSpinnerAnimator.cancel();
                        }
                        // The content stops handling this gesture.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDragging) {
                    // Here the offset is simply half the finger's travel, with no cap. The library
                    // damps the pull more the farther it goes and limits it to a maximum drag
                    // height.
                    float offset = (y - mTouchY) * DRAG_RATE;
                    moveSpinner(mDraggingDown ? (int) Math.max(0, offset) : (int) Math.min(0, offset), true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        if (mSpinner > 0 && mSpinner >= headerHeight() && refreshAllowed()) {
            startRefresh();
        } else if (mSpinner < 0 && -mSpinner >= footerHeight() && canLoadMore()) {
            startLoadMore();
        } else {
            animateSpinner(0);
        }
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        if (spinner >= 0 && mHeader != null) {
            int h = headerHeight();
            mHeader.onMoving(isDragging, spinner / (float) h, spinner, h, h * 3);
        }
        if (spinner <= 0 && mFooter != null) {
            int h = footerHeight();
            mFooter.onMoving(isDragging, -spinner / (float) h, -spinner, h, h * 3);
        }
    }

    private void animateSpinner(int target) {
        if (mSpinnerAnimator != null) {
            mSpinnerAnimator.cancel();
        }
        if (mSpinner == target) {
            return;
        }
        mSpinnerAnimator = ValueAnimator.ofInt(mSpinner, target);
        mSpinnerAnimator.setDuration(250);
        mSpinnerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mSpinnerAnimator.start();
    }

    private void startRefresh() {
        mRefreshing = true;
        int h = headerHeight();
        animateSpinner(h);
        if (mHeader != null) {
            mHeader.onStartAnimator(this, h, h * 3);
        }
        // With no refresh listener, this stub ends the refresh at once; the library keeps it open
        // for a fixed few seconds first.
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void startLoadMore() {
        mLoading = true;
        int h = footerHeight();
        animateSpinner(-h);
        if (mFooter != null) {
            mFooter.onStartAnimator(this, h, h * 3);
        }
        // With no load-more listener, this stub ends loading at once; the library keeps the footer
        // open for a fixed delay first.
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore();
        }
    }

    private void finish(RefreshInternal edge) {
        if (edge != null) {
            // This stub ignores the int that onFinish returns, so the content slides back straight
            // away. The library first waits that many milliseconds, so the header or footer can
            // show its finished state.
            edge.onFinish(this, true);
        }
        animateSpinner(0);
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        mPureScrollMode = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless setEnableLoadMore was called. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore && listener != null) {
            mEnableLoadMore = true;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    /** Ends the refresh; a refreshed list may load more again. */
    @Override
    public RefreshLayout finishRefresh() {
        setNoMoreData(false);
        if (mRefreshing) {
            mRefreshing = false;
            finish(mHeader);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // After load-more, the library by default also scrolls the list by the footer's height, so
        // that new items come into view. This stub only slides the content back to 0.
        if (mLoading) {
            mLoading = false;
            finish(mFooter);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        if (mRefreshing) {
            mRefreshing = false;
            finish(mHeader);
        }
        if (mLoading) {
            mLoading = false;
            finish(mFooter);
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!refreshAllowed() || mRefreshing || mLoading) {
            return false;
        }
        // After the current message, so listeners set right after this call are used.
        post(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing && !mLoading) {
                    startRefresh();
                }
            }
        });
        return true;
    }
}
