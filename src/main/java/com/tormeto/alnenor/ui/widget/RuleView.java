/*
 * Horizontal scale whose value changes by dragging. Touch moves are added up in pixels and turned
 * into whole ticks, each worth one step of the value. onDraw draws only the ticks that fit around
 * the fixed center line, placed from the current value. The listener is called only for drags that
 * change the value, not for setValue.
 */
package com.tormeto.alnenor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 刻度尺：左右拖动改变数值（0~50，每格 0.1，每 10 格一个长刻度和数字），中间的竖线指示当前值。
 */
public class RuleView extends View {

    private static final float MIN_VALUE = 0f;
    private static final float MAX_VALUE = 50f;
    private static final float PER_VALUE = 0.1f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel distance between adjacent ticks, 8dp.
     */
    private final float mGap;
    private float mValue = MIN_VALUE;
    private float mLastX;
    /**
     * Pixels dragged but not yet turned into a whole tick; the remainder is kept between moves so
     * that slow drags still add up.
     */
    private float mDragOffset;
    @Nullable
    private OnValueChangedListener mOnValueChangedListener;

    public RuleView(Context context) {
        this(context, null);
    }

    public RuleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mGap = 8 * density;
        mPaint.setTextSize(12 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        mValue = clamp(value);
        invalidate();
    }

    @Nullable
    public OnValueChangedListener getOnValueChangedListener() {
        return mOnValueChangedListener;
    }

    public void setOnValueChangedListener(@Nullable OnValueChangedListener listener) {
        mOnValueChangedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mDragOffset = 0;
                // Stops the parent from taking over the drag until the finger lifts or the gesture
                // is cancelled.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left makes the offset positive and raises the value.
                mDragOffset += mLastX - event.getX();
                mLastX = event.getX();
                // Truncating toward zero leaves the fraction in mDragOffset. For example, with a
                // 16px gap, 40px gives 2 steps and carries 8px over, and -40px gives -2 steps and
                // carries -8px.
                int steps = (int) (mDragOffset / mGap);
                if (steps != 0) {
                    mDragOffset -= steps * mGap;
                    // Rounding to one decimal removes float drift from repeatedly adding 0.1, so
                    // 2.3 plus 0.1 stays 2.4. The result is then clamped to 0..50.
                    float newValue = clamp(Math.round((mValue + steps * PER_VALUE) * 10) / 10f);
                    // At either end the clamped value equals the old one, so no redraw or callback
                    // happens.
                    if (newValue != mValue) {
                        mValue = newValue;
                        invalidate();
                        if (mOnValueChangedListener != null) {
                            mOnValueChangedListener.onValueChanged(mValue, MIN_VALUE, MAX_VALUE);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        // Tick index of the current value; for example, 12.3 is tick 123.
        int current = Math.round(mValue / PER_VALUE);
        // Covers enough ticks on each side to reach both edges, plus one more so that partly
        // visible ticks are drawn.
        int half = (int) (centerX / mGap) + 1;
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(2);
        for (int i = current - half; i <= current + half; i++) {
            // Ticks outside 0..500 are skipped, leaving blank space past the ends of the scale.
            if (i < Math.round(MIN_VALUE / PER_VALUE) || i > Math.round(MAX_VALUE / PER_VALUE)) {
                continue;
            }
            // Uses the exact value rather than the rounded tick, so at value 12.3 tick 123 lands
            // on the center line.
            float x = centerX + (i - mValue / PER_VALUE) * mGap;
            boolean longTick = i % 10 == 0;
            canvas.drawLine(x, 0, x, longTick ? height / 2 : height / 4, mPaint);
            if (longTick) {
                // Every tenth tick is long and labelled with its whole value; for example, tick
                // 120 prints 12.
                canvas.drawText(String.valueOf(i / 10), x, height * 0.8f, mPaint);
            }
        }
        mPaint.setColor(Color.parseColor("#FF1FC79A"));
        mPaint.setStrokeWidth(4);
        canvas.drawLine(centerX, 0, centerX, height * 0.6f, mPaint);
    }

    private float clamp(float value) {
        return Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
    }

    public interface OnValueChangedListener {
        void onValueChanged(float value, float min, float max);
    }
}
