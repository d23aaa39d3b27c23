/*
 * Draws its drawable as a row of tiles scaled to the view's height and moves them left a little
 * each frame, so the strip seems endless. startScroll posts a Runnable that raises mOffset by
 * SPEED, invalidates and posts itself again about every 16 ms. onDraw turns mOffset into a start
 * position within one tile. stopScroll and detaching from the window both clear the flag and drop
 * the queued frame.
 */
package com.tormeto.alnenor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 缓慢横向滚动的背景图 (登录首页)：图片按控件高度铺开，首尾相接循环滚动；
 * startScroll 开始，stopScroll 停在当前位置
 */
public class ScrollingImageView extends AppCompatImageView {

    /** 每帧移动的像素 */
    private static final float SPEED = 1f;
    private static final long FRAME_DELAY = 16L;

    private float mOffset = 0f;
    private boolean mScrolling = false;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!mScrolling) {
                return;
            }
            mOffset += SPEED;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public ScrollingImageView(Context context) {
        super(context);
    }

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScroll() {
        // Returning early stops a second call from starting a second frame chain, which would
        // double the speed.
        if (mScrolling) {
            return;
        }
        mScrolling = true;
        postDelayed(mFrame, FRAME_DELAY);
    }

    public void stopScroll() {
        mScrolling = false;
        removeCallbacks(mFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        int dw = getDrawable().getIntrinsicWidth();
        int dh = getDrawable().getIntrinsicHeight();
        // Scale to the view's height; a drawable without a size fills the view.
        int tileWidth = (dw > 0 && dh > 0) ? Math.max(1, dw * getHeight() / dh) : getWidth();
        // Example: a 600×300 drawable in a 150 px tall view gives tileWidth 300; with mOffset 450
        // start is -150, so tiles are drawn at -150, 150 and 450 until left reaches the view
        // width.
        int start = -(int) (mOffset % tileWidth);
        for (int left = start; left < getWidth(); left += tileWidth) {
            getDrawable().setBounds(left, 0, left + tileWidth, getHeight());
            getDrawable().draw(canvas);
        }
    }
}
