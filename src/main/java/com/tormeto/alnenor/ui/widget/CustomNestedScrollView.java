/*
 * Lets a vertically scrolling NestedScrollView hold horizontally swiped children such as a pager:
 * it records where a touch went down and stops intercepting once a move has drifted sideways past
 * the touch slop.
 */
package com.tormeto.alnenor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView增加Viewpager支持的自定义控件。
 * 通过重写onInterceptTouchEvent根据水平方向滑动决定触摸事件分发。
 */

public class CustomNestedScrollView extends NestedScrollView {

    public float downX;

    public int touchSlop;

    public CustomNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // System touch slop in pixels, the distance a finger must travel before it counts as a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                // Returning false leaves the gesture with the child; e.g. slop 8 and a 12 px
                // sideways drift from the down point. Vertical travel is not checked here.
                if (Math.abs(curX - downX) > touchSlop) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
