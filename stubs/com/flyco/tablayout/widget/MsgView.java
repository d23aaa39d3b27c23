// Stand-in for FlycoTabLayout (com.flyco.tablayout, not served): MsgView, the small unread badge:
// a TextView on a round-ended red background with white centred text and an optional white stroke.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class MsgView extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();
    private int strokeWidth;

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        background.setColor(Color.parseColor("#F43530"));
        setBackground(background);
    }

    /** Stroke width in dp; 0 draws no stroke. */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        int px = (int) (strokeWidth * getResources().getDisplayMetrics().density + 0.5f);
        background.setStroke(px, Color.WHITE);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Round ends: the corner radius is half the height.
        background.setCornerRadius(h / 2f);
    }
}
