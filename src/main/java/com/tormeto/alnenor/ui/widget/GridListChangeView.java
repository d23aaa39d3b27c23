/*
 * Draws a toggle icon of stroked rounded rectangles whose column split sits at currentX: at
 * rightPosition the two rows span the full width as single bars, and at leftPosition the split is
 * at mid-width and a second column of two boxes appears. A click animates currentX between the two
 * positions over 600 ms, redrawing on every frame, and tells the callback when the animation
 * starts. onMeasure derives both positions from the measured width, and setLayoutState picks the
 * starting one.
 */
package com.tormeto.alnenor.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 网格/列表切换按钮，通过绘制圆角矩形并移动分隔位置实现切换动画。
 */

public class GridListChangeView extends View implements View.OnClickListener {

    /**
     * 右移后的x坐标
     */
    public float rightPosition;
    /**
     * 左侧x坐标
     */
    public float leftPosition;
    /**
     * 当前x坐标
     */
    public float currentX;
    /**
     * 线条宽度
     */
    public float strokeWidth;
    /**
     * rect边角大小
     */
    public float cornerRadius;

    public Paint paint;

    public RectF rect;
    /**
     * 矩形间距
     */
    public float gapWidth;

    public OnGridListChangeCallBack changeListener;

    /**
     * The position onMeasure uses when currentX has not been set yet; setLayoutState changes it.
     */
    private boolean initialRight = true;


    public GridListChangeView(Context context) {
        this(context, null);
    }

    public GridListChangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridListChangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        // Stroke, corner and gap sizes are pixels converted from dp.
        strokeWidth = AutoSizeUtils.dp2px(context, 1);

        cornerRadius=AutoSizeUtils.dp2px(context,1);

        gapWidth = AutoSizeUtils.dp2px(context, 1.5f);

        rect = new RectF();

        paint = new Paint();
        // 防抖动
        paint.setDither(true);
        // 抗锯齿
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#333333"));
        paint.setStrokeWidth(strokeWidth);
        // Outline only; strokes are centred on the rect edges, which is why every edge below is
        // inset by half the stroke width.
        paint.setStyle(Paint.Style.STROKE);

        setOnClickListener(this);
    }

    public void setOnGridListChangeCallBack(OnGridListChangeCallBack callBack) {
        this.changeListener = callBack;
    }

    /**
     * 设置布局状态
     */
    public void setLayoutState(boolean right) {
        // Before the first measure both positions are 0. currentX becomes 0 here, and onMeasure
        // then replaces it with the requested position.
        initialRight = right;
        currentX = right ? rightPosition : leftPosition;
        postInvalidate();
    }

    @Override
    public void onClick(View v) {
        // 移动过程中点击无效
        if (isAnimating()) {
            // Any value strictly between the two positions means an animation is running, so a
            // second tap is dropped.
            return;
        }

        float start;
        float end;
        final boolean targetRight;
        if (isAtRightPosition()) {
            start = rightPosition;
            end = leftPosition;
            // The callback receives true when the move starts from the right position and false
            // when it starts from the left.
            targetRight = true;
        } else {
            start = leftPosition;
            end = rightPosition;
            targetRight = false;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(600).setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (changeListener != null) {
                    changeListener.onGridChanged(targetRight);
                }
            }
        });
        valueAnimator.addUpdateListener(animation -> {
            // Each frame moves the split, and onDraw reads currentX to place the columns.
            currentX = (Float) animation.getAnimatedValue();
            invalidate();
        });
        valueAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or less means neither setLayoutState nor onMeasure has set a position, so nothing
        // is drawn.
        if (currentX <= 0) {
            return;
        }

        // 绘制左侧
        float left = strokeWidth * 0.5f;
        float top = strokeWidth * 0.5f;
        // The left column ends half a gap before the split; at rightPosition this is width + gap/2
        // - gap/2 - stroke/2, the view's right edge less half a stroke.
        float right = currentX - (gapWidth * 0.5f) - strokeWidth * 0.5f;
        float bottom = getRectHeight() - strokeWidth * 0.5f;

        rect.set(left,top,right,bottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        float top1 = getRectHeight() + gapWidth + strokeWidth * 0.5f;
        float bottom1 = getMeasuredHeight() - strokeWidth * 0.5f;

        rect.set(left, top1, right, bottom1);

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // 右侧还有空间时绘制右侧
        if (currentX < (getMeasuredWidth() - gapWidth - strokeWidth * 0.5f)) {
            left = currentX + (gapWidth * 0.5f) + strokeWidth * 0.5f;
            right = getMeasuredWidth() - strokeWidth * 0.5f;
            bottom = getRectHeight() - strokeWidth * 0.5f;

            rect.set(left, strokeWidth * 0.5f, right, bottom);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

            top = getRectHeight() + gapWidth + strokeWidth * 0.5f;
            bottom = getMeasuredHeight() - strokeWidth * 0.5f;

            rect.set(left, top, right, bottom);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 计算右侧位置
        rightPosition = getMeasuredWidth() + gapWidth * 0.5f;
        // 计算左侧位置
        leftPosition = getMeasuredWidth() * 0.5f;

        // 初始状态显示右侧
        if (currentX <= 0) {
            // Only the first measure sets the position; later measures keep currentX even if the
            // width has changed.
            currentX = initialRight ? rightPosition : leftPosition;
        }

    }

    /**
     * 是否处于右侧
     */
    private boolean isAtRightPosition() {
        // Exact float comparison with the stored position.
        return currentX == rightPosition;
    }

    /**
     * 是否正在执行动画变化
     */
    private boolean isAnimating() {
        return currentX > leftPosition && currentX < rightPosition;
    }

    /**
     * 单个矩形高度
     */
    private float getRectHeight() {
        // Two equal rows share the height minus one gap; e.g. height 20 and gap 2 give rows of 9.
        return (getMeasuredHeight() - gapWidth) * 0.5f;
    }

    public interface OnGridListChangeCallBack {
        /**
         * 切换回调
         */
        void onGridChanged(boolean isRight);
    }
}
