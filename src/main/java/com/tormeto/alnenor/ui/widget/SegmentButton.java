/*
 * Draws a pill-shaped segmented control and lets the user pick a segment by tapping. The view's
 * width, less an inset on each side, is split into equal segments, one per title. onSizeChanged
 * builds the segment rectangles and the gradient paint, onDraw paints the blurred outline and each
 * segment with its centered label, and onTouchEvent moves the selection when the finger lifts and
 * notifies the listener. onDraw relies on onSizeChanged having run first, because selectedPaint is
 * only created there.
 */
package com.tormeto.alnenor.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.CommonExtKt;
import app.util.ResourceLoaderKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class SegmentButton extends View {
    public List<String> titles = Arrays.asList("体内驱虫", "体外驱虫");
    public List<RectF> itemRects = new ArrayList<>();
    public RectF tempRect = new RectF();
    public Rect textBounds = new Rect();

    public Paint backgroundPaint;
    public Paint selectedPaint;
    public Paint shadowPaint;
    public Paint textPaint;
    public Path backgroundPath;
    public Path itemPath;
    public int inset;
    public int selectedIndex = 0;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public SegmentButton(Context context) {
        this(context, null);
    }

    public SegmentButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Software rendering is set so that the BlurMaskFilter on shadowPaint takes effect.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        initPaints(context);
    }

    private void initPaints(Context context) {
        backgroundPath = new Path();
        itemPath = new Path();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#ffffff"));

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.parseColor("#22000000"));
        // The inset of 4 dp is both the margin around the segments and the blur radius, so the
        // shadow fits in that margin.
        inset = (int) AutoSizeUtils.dp2px(context, 4);
        BlurMaskFilter maskFilter = new BlurMaskFilter(inset, BlurMaskFilter.Blur.OUTER);
        shadowPaint.setMaskFilter(maskFilter);
        textPaint = new Paint();
        // 设置抗锯齿
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        float fontSize = ResourceLoaderKt.getRawSize(context, 2, 14f);
        textPaint.setTextSize(fontSize);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backgroundPath.reset();
        // The outline runs across the top, down a right-hand arc, back along the bottom and up a
        // left-hand arc. With an OUTER blur, only the haze outside this shape is painted, and the
        // segments fill the inside.
        backgroundPath.moveTo(getMeasuredHeight() * 0.5f, inset);
        backgroundPath.lineTo(getMeasuredWidth() - getMeasuredHeight() * 0.5f, inset);
        tempRect.set(getMeasuredWidth() - getMeasuredHeight() - inset, inset, getMeasuredWidth() - inset, getMeasuredHeight() - inset);
        backgroundPath.arcTo(tempRect, 270, 180);
        backgroundPath.lineTo(getMeasuredHeight() * 0.5f, getMeasuredHeight() - inset);
        tempRect.set(inset, inset, inset + getMeasuredHeight(), getMeasuredHeight() - inset);
        backgroundPath.arcTo(tempRect, 90, 180);
        canvas.drawPath(backgroundPath, shadowPaint);
        for (int i = 0; i < itemRects.size(); i++) {
            RectF rectF = itemRects.get(i);
            itemPath.reset();
            // The first segment rounds its left end with a half-oval as wide as the view height,
            // and the last segment rounds its right end. Middle segments are plain rectangles.
            // With a single title, only this first branch runs.
            if (i == 0) {
                itemPath.moveTo(rectF.left + getMeasuredHeight() * 0.5f - inset, rectF.top);
                itemPath.lineTo(rectF.right, rectF.top);
                itemPath.lineTo(rectF.right, rectF.bottom);
                itemPath.lineTo(rectF.left + getMeasuredHeight() * 0.5f - inset, rectF.bottom);
                tempRect.set(rectF.left, rectF.top, rectF.left + getMeasuredHeight(), rectF.bottom);
                itemPath.arcTo(tempRect, 90, 180);
            } else if (i == itemRects.size() - 1) {
                itemPath.moveTo(rectF.left, rectF.top);
                itemPath.lineTo(rectF.right - getMeasuredHeight() * 0.5f + inset, rectF.top);
                tempRect.set(rectF.right - getMeasuredHeight(), rectF.top, rectF.right, rectF.bottom);
                itemPath.arcTo(tempRect, 270, 180);
                itemPath.lineTo(rectF.left, rectF.bottom);
            } else {
                itemPath.addRect(rectF, Path.Direction.CW);
            }
            Paint paint = (i == selectedIndex) ? selectedPaint : backgroundPaint;
            canvas.drawPath(itemPath, paint);

            String title = titles.get(i);
            textPaint.setColor(i == selectedIndex ? Color.parseColor("#ffffff") : Color.parseColor("#5ADAD0"));
            // 计算文字的基线坐标，以确保文字在矩形中垂直和水平居中
            CommonExtKt.getTextBounds(textPaint, title, textBounds);
            // y is the middle of the text bounds relative to the baseline, and subtracting it from
            // the segment's vertical center centers the text. For a segment 40 high with inset 8
            // and bounds -20 to 4, y is -8 and the baseline is 20 + 8 + 8 = 36.
            float y = (textBounds.top + textBounds.bottom) * 1.0f / 2;
            float x = rectF.left + (rectF.right - rectF.left) * 0.5f;
            canvas.drawText(title, x, (rectF.bottom - rectF.top) * 0.5f + inset - y, textPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (titles == null || titles.isEmpty()) {
            return;
        }
        itemRects.clear();
        int itemCount = titles.size();
        // For example, a width of 300, an inset of 10 and two titles give segments 140 wide,
        // spanning 10 to 150 and 150 to 290.
        float itemWidth = (getMeasuredWidth() - inset * 2) * 1.0f / itemCount;
        // A new selectedPaint is made on each resize, and only the selected segment's rectangle
        // sets its gradient.
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);

        float left = inset;
        for (int i = 0; i < itemCount; i++) {
            RectF rectF = new RectF();
            float top = inset;
            float right = left + itemWidth;
            rectF.set(left, top, right, getMeasuredHeight() - inset);
            // The gradient starts on the currently selected item.
            if (i == selectedIndex) {
                applyGradient(rectF);
            }
            itemRects.add(rectF);
            left += itemWidth;
        }
    }

    private void applyGradient(RectF rectF) {
        int[] gradientColors = {Color.parseColor("#32DDAF"), Color.parseColor("#23C2C1")};
        // The gradient spans only the given segment horizontally, so it is rebuilt whenever the
        // selection moves.
        LinearGradient gradient = new LinearGradient(rectF.left, 0, rectF.right, 0, gradientColors[0], gradientColors[1], Shader.TileMode.CLAMP);
        selectedPaint.setShader(gradient);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The selection comes from where the finger lifts. Tapping the segment that is already
        // selected changes nothing, and super still runs so normal click handling continues.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < itemRects.size(); i++) {
                RectF rectF = itemRects.get(i);
                if (rectF.contains(event.getX(), event.getY())) {
                    if (selectedIndex != i) {
                        applyGradient(rectF);
                        selectedIndex = i;
                        postInvalidate();
                        if (null != listener) {
                            listener.onSegmentSelected(selectedIndex, titles.get(selectedIndex));
                        }
                    }
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public SegmentSelectionListener listener;

    public void setCallback(SegmentSelectionListener l) {
        listener = l;
    }

    /**
     * The segments are recomputed from the current size. A null or empty list leaves no segments,
     * so only the outline is drawn.
     */
    public void setTitles(List<String> data) {
        titles = data;
        itemRects.clear();
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        postInvalidate();
    }

    public interface SegmentSelectionListener {
        void onSegmentSelected(int idx, String title);
    }
}
