// Stand-in for SuperTextView (com.coorchice.library, not served): a TextView with the members the
// app calls: a solid background colour, the text fill colour and a drawable drawn in the middle.
package com.coorchice.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SuperTextView extends AppCompatTextView {

    private Drawable drawable;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fills the view's background with the colour. */
    public SuperTextView setSolid(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        setBackground(background);
        return this;
    }

    /** The colour the text is filled with. */
    public SuperTextView setTextFillColor(int color) {
        setTextColor(color);
        return this;
    }

    /** A drawable drawn in the middle of the view, fitted into its padded area. */
    public SuperTextView setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null) {
            return;
        }
        int areaWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int areaHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = drawable.getIntrinsicWidth() > 0 ? Math.min(drawable.getIntrinsicWidth(), areaWidth) : areaWidth;
        int height = drawable.getIntrinsicHeight() > 0 ? Math.min(drawable.getIntrinsicHeight(), areaHeight) : areaHeight;
        int left = getPaddingLeft() + (areaWidth - width) / 2;
        int top = getPaddingTop() + (areaHeight - height) / 2;
        drawable.setBounds(left, top, left + width, top + height);
        drawable.draw(canvas);
    }
}
