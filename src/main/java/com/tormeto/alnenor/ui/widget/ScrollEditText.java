/*
 * Keeps vertical drags inside a multi-line edit field until its text is scrolled to the top or
 * bottom, then lets the parent take them. dispatchTouchEvent clears the shared flags at each
 * ACTION_DOWN, onMeasure stores the scroll range, onScrollChanged records scrolling and edge hits,
 * and onTouchEvent uses those flags to claim the gesture or release it to the parent.
 */
package com.tormeto.alnenor.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ScrollEditText extends AppCompatEditText {
    public ScrollEditText(Context context) {
        this(context, null);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float downY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            atEdge = false;
            hasScrolled = false;
            // A downY of 0 means no start point yet, and the first ACTION_MOVE fills it in.
            downY = 0;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Content height minus view height; this is zero or negative when the text fits without
     * scrolling.
     */
    public int maxScrollY;
    public final int scrollSlop = 20;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取EditText内容的总高度
        Layout layout = getLayout();
        int contentHeight = layout.getHeight() + getTotalPaddingTop() + getTotalPaddingBottom();
        // EditText的最大可滚动高度
        maxScrollY = contentHeight - getMeasuredHeight();
    }

    public boolean atEdge = false;
    public boolean hasScrolled = false;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        hasScrolled = true;
        // An offset of exactly 0 or maxScrollY counts as an edge, and atEdge then stays true until
        // the next ACTION_DOWN.
        if (t == maxScrollY || t == 0) {
            // 已到达EditText顶部或底部，允许父布局处理触摸
            getParent().requestDisallowInterceptTouchEvent(false);
            atEdge = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = super.onTouchEvent(event);
        if (!atEdge) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (downY == 0) {
                downY = event.getRawY();
            }
            // A drag over 20 px that has not moved the text is handed to the parent; for example,
            // downY 500 and rawY 470 is a 30 px drag.
            if ((Math.abs(downY - event.getRawY()) > scrollSlop && !hasScrolled)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return handle;
    }
}
