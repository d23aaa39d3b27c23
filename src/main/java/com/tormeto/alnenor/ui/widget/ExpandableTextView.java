/*
 * Shows a body text that, when longer than maxCollapsedLines, is cut to that many lines and
 * followed by a toggle row; clicking the text or the toggle animates the layout height between the
 * collapsed and the full height. onMeasure decides whether the toggle is needed, records
 * collapsedHeight and fullTextHeight, and posts heightUpdater to record the height outside the
 * text, which ExpandAnimation then uses each frame to size the text. For list rows,
 * setTextWithState reads and onClick writes each position's collapsed flag in a caller-owned
 * SparseBooleanArray, and a listener hears the new state after each animation ends.
 */
package com.tormeto.alnenor.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ResourceLoaderKt;
import com.alnenor.R;

/**
 * 一个可以展开和收缩的TextView
 */

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Defaults used when the matching XML attribute is absent; the three gravity constants are the
     * values bindViews accepts for drawableGravity.
     */
    public static final int DEFAULT_MAX_COLLAPSED_LINES = 8;
    public static final int DEFAULT_ANIM_DURATION = 300;
    /**
     * Passed as the default of getDimensionPixelSize, so it is taken as 16 pixels, not sp.
     */
    public static final int DEFAULT_TEXT_SIZE = 16;
    public static final float DEFAULT_LINE_SPACING_MULTIPLIER = 1.0f;
    public static final int GRAVITY_START = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_END = 2;
    /**
     * 初始Collapsed状态
     */
    public boolean isCollapsed = true;
    public TextView contentView,expandCollapseView;
    public Drawable expandDrawable,collapseDrawable;
    public String expandText,collapseText;
    /**
     * collapsedHeight and fullTextHeight are set in onMeasure and extraHeight by heightUpdater
     * after layout; all are pixels and stay 0 until then.
     */
    public int maxCollapsedLines,collapsedHeight,animDuration,contentTextSize,contentTextColor,expandCollapseTextColor,drawableGravity,fullTextHeight,extraHeight;
    public float lineSpacingMultiplier;
    /**
     * 标记是否在expansion动画过程中，因为可以快速点击，用标记来控制点击后是否要做动画响应。
     */
    public boolean animating,needsMeasure;
    /**
     * Owned by the caller and shared across rows, keyed by position, with true meaning collapsed.
     */
    public SparseBooleanArray collapsedStates;
    public int position;
    public OnExpandStateChangeListener expandStateListener;

    public static boolean isLollipopOrLater() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Call this when bind view to set up current stats and save a reference
     * to states container and its position.
     * @param text          TextView 要显示的正文
     * @param collapsedStates 外部的一个SparseBooleanArray集合，用来保存各位置TextView的收缩状态；
     * @param position      TextView所在列表的位子
     */
    public void setTextWithState(@Nullable CharSequence text,@NonNull SparseBooleanArray collapsedStates, int position) {
        this.collapsedStates = collapsedStates;
        this.position = position;
        // Positions never stored default to collapsed.
        boolean isCollapsed = collapsedStates.get(position, true);
        // Stops any height animation left on a recycled view before its state is reset.
        clearAnimation();
        this.isCollapsed = isCollapsed;
        expandCollapseView.setText(isCollapsed ? expandText : collapseText);
        expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                this.isCollapsed ? expandDrawable : collapseDrawable, null);

        setText(text);
        // ExpandAnimation leaves a fixed pixel height in the layout params, so it is reset to wrap
        // content for the new text to be measured freshly.
        getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    /**
     * 设置展示的text
     */
    public void setText(@Nullable CharSequence text) {
        // Forces onMeasure to recompute the line count, toggle visibility and heights for the new
        // text.
        needsMeasure = true;
        contentView.setText(text);
        // Empty or null text hides the whole view; onMeasure skips its work while GONE, so
        // needsMeasure stays set until text makes the view visible.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Nullable
    public CharSequence getText() {
        // contentView is bound during construction; if it is missing this returns "".
        if (contentView == null) {
            return "";
        }
        return contentView.getText();
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 初始化展开和收缩的TextView的属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // The children are attached directly to this layout. bindViews finds them by id once
        // the attributes are read.
        LayoutInflater.from(context).inflate(R.layout.common_layout_expand_text, this, true);
        // Fixed to vertical; the setOrientation override rejects horizontal.
        setOrientation(VERTICAL);
        // Hidden until setText supplies non-empty text.
        setVisibility(GONE);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        maxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, DEFAULT_MAX_COLLAPSED_LINES);
        animDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
        contentTextSize = typedArray.getDimensionPixelSize(R.styleable.ExpandableTextView_contentTextSize, DEFAULT_TEXT_SIZE);
        lineSpacingMultiplier = typedArray.getFloat(R.styleable.ExpandableTextView_contentLineSpacingMultiplier, DEFAULT_LINE_SPACING_MULTIPLIER);
        contentTextColor = typedArray.getColor(R.styleable.ExpandableTextView_contentTextColor, Color.BLACK);
        expandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        collapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
        // Defaults to end, placing the toggle at the trailing edge.
        drawableGravity = typedArray.getInt(R.styleable.ExpandableTextView_DrawableAndTextGravity, GRAVITY_END);
        expandText = typedArray.getString(R.styleable.ExpandableTextView_expandText);
        collapseText = typedArray.getString(R.styleable.ExpandableTextView_collapseText);
        expandCollapseTextColor = typedArray.getColor(R.styleable.ExpandableTextView_expandCollapseTextColor, Color.BLACK);

        // Default arrows are tinted with the primary green color through SRC_IN, which keeps the
        // arrow shape and replaces its color.
        if (expandDrawable == null) {
            expandDrawable = ExpandableTextView.getDrawableCompat(getContext(), R.drawable.ic_arrow_down);
            expandDrawable.setColorFilter(ResourceLoaderKt.loadColor(context, R.color.cmn_ui_primary_green), PorterDuff.Mode.SRC_IN);
        }
        if (collapseDrawable == null) {
            collapseDrawable = ExpandableTextView.getDrawableCompat(getContext(), R.drawable.ic_arrow_up);
            collapseDrawable.setColorFilter(ResourceLoaderKt.loadColor(context, R.color.cmn_ui_primary_green), PorterDuff.Mode.SRC_IN);
        }
        if (expandText == null) {
            expandText = getContext().getString(R.string.expand_string);
        }
        if (collapseText == null) {
            collapseText = getContext().getString(R.string.collapsed_string);
        }
        //回收
        typedArray.recycle();
        // The inflate above has already attached the children, so they can be bound here;
        // onFinishInflate binds again when the view comes from XML.
        bindViews();

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Repeats the same lookups and styling with the values read in initAttributes.
        bindViews();
    }

    /**
     * 查找控件并设置属性。
     */
    private void bindViews() {
        // Setup expandable textView
        contentView = (TextView) findViewById(R.id.expandable_text);
        // The size is applied in pixels because contentTextSize came from getDimensionPixelSize.
        contentView.setTextColor(contentTextColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        contentView.setLineSpacing(0.0f, lineSpacingMultiplier);
        // Clicking the text itself also toggles through onClick.
        contentView.setOnClickListener(this);

        // Setup expand toggle
        expandCollapseView = (TextView) findViewById(R.id.expand_collapse);
        LinearLayout.LayoutParams expandViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any other attribute value leaves the params' default gravity.
        if (drawableGravity == GRAVITY_START) {
            expandViewParams.gravity = Gravity.START;
        } else if (drawableGravity == GRAVITY_CENTER) {
            expandViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else if (drawableGravity == GRAVITY_END) {
            expandViewParams.gravity = Gravity.END;
        }

        expandCollapseView.setLayoutParams(expandViewParams);

        expandCollapseView.setText(isCollapsed ? expandText : collapseText);
        expandCollapseView.setTextColor(expandCollapseTextColor);
        expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                isCollapsed ? expandDrawable : collapseDrawable, null);
        // 设置TextView与drawable之间的距离
        expandCollapseView.setCompoundDrawablePadding(10);
        expandCollapseView.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable getDrawableCompat(@NonNull Context context, @DrawableRes int drawableResId) {
        final Resources resources = context.getResources();
        // API 21 added the theme-aware getDrawable; older levels use the single-argument form.
        if (isLollipopOrLater()) {
            return resources.getDrawable(drawableResId, context.getTheme());
        } else {
            return resources.getDrawable(drawableResId);
        }
    }

    /**
     * 展开和收缩，核心代码
     */
    @Override
    public void onClick(View v) {
        // Ignore if there is no expandable text view
        if (expandCollapseView.getVisibility() != View.VISIBLE) {
            return;
        }

        // The toggle is VISIBLE only when onMeasure found more lines than maxCollapsedLines, so
        // short texts ignore clicks; the flag is flipped first so the label, icon and stored state
        // all show the new state before the animation runs.
        isCollapsed = !isCollapsed;
        expandCollapseView.setText(isCollapsed ? expandText : collapseText);
        expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null, isCollapsed ? expandDrawable : collapseDrawable, null);

        // Only views bound through setTextWithState have a state array.
        if (collapsedStates != null) {
            collapsedStates.put(position, isCollapsed);
        }
        //核心逻辑，收缩时回到collapsedHeight；展开时按fullTextHeight与当前正文高度之差增加高度
        ExpandAnimation expandAnimation;
        // Set before the animation starts so onInterceptTouchEvent blocks further taps on the
        // children until it ends.
        animating = true;
        if (isCollapsed) {
            // Collapsing returns to the height onMeasure recorded with the line limit applied.
            expandAnimation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            // Expanding adds the hidden part of the text; e.g. view height 300, text view 260 and
            // full text 500 give a target of 300 + 500 - 260 = 540.
            expandAnimation = new ExpandAnimation(this, getHeight(), getHeight() + fullTextHeight - contentView.getHeight());
        }
        //设置动画完成后保持状态
        expandAnimation.setFillAfter(true);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //清除动画以便下次动画使用
                clearAnimation();
                animating = false;

                if (expandStateListener != null) {
                    // Reports expanded, the inverse of isCollapsed.
                    expandStateListener.onExpandStateChanged(contentView, !isCollapsed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //重置动画，开始从头执行
        clearAnimation();
        startAnimation(expandAnimation);
    }

    /**
     * Listener for callback when TextView is expanded or collapsed.
     */
    public interface OnExpandStateChangeListener {
        /**
         * Called when TextView is expanded or collapsed.
         *
         * @param textView   TextView being expanded or collapsed
         * @param isExpanded true if the TextView has been expanded
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        this.expandStateListener = listener;
    }

    /**
     * 在展开和收缩时逐步改变控件高度的动画
     */
    public class ExpandAnimation extends Animation {
        private final int startHeight;
        private final int endHeight;
        private final View targetView;

        public ExpandAnimation(View targetView, int startHeight, int endHeight) {
            this.targetView = targetView;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            // The duration is read from the enclosing view's animDuration when the animation is
            // built.
            setDuration(animDuration);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear between the two heights by interpolated time; e.g. 300 to 540 at 0.5 gives
            // 420.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            //设置高度减去extraHeight的精准值
            contentView.setMaxHeight(newHeight - extraHeight);
            // Writing the layout height and requesting layout makes each frame resize the whole
            // view and its text, not just how it is drawn.
            targetView.getLayoutParams().height = newHeight;
            targetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that this animation changes the view's size.
            return true;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure maximum height of text view
        if (!needsMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Setup with optimistic case
        // i.e. Everything fits. No button needed
        needsMeasure = false;
        // Start from the case where all text fits, with the toggle hidden and no line limit, so
        // the first measure yields the full line count.
        expandCollapseView.setVisibility(View.GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);

        // Measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If the text fits in collapsed mode, we are done.
        if (contentView.getLineCount() <= maxCollapsedLines) {
            // The text fits, so the toggle stays GONE and the recorded heights are left as they
            // were.
            return;
        }

        // Uses the text layout from the measure just done, taken before any line limit is applied.
        fullTextHeight = calculateFullTextHeight(contentView);
        // Doesn't fit in collapsed mode. Collapse text view as needed. Show
        // button.
        if (isCollapsed) {
            // Only a collapsed view is cut back; an expanded one keeps all lines.
            contentView.setMaxLines(maxCollapsedLines);
        }
        expandCollapseView.setVisibility(View.VISIBLE);

        // Re-measure with new setup
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 布局完成后记录控件与正文的高度差
        contentView.post(heightUpdater);
        if (isCollapsed) {
            // 记录收缩状态下的高度
            collapsedHeight = getMeasuredHeight();
        } else {
            // An expanded view still needs collapsedHeight for a later collapse, so it measures
            // once with the line limit, records that height, then restores all lines and measures
            // again so the final size is the expanded one.
            contentView.setMaxLines(maxCollapsedLines);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            collapsedHeight = getMeasuredHeight();
            contentView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public static int calculateFullTextHeight(@NonNull TextView tv) {
        // getLineTop(lineCount) is the bottom of the last line, and adding the top and bottom
        // compound padding gives the full view height; the layout must exist, so call this only
        // after the view has been measured.
        return tv.getLayout().getLineTop(tv.getLineCount()) + (tv.getCompoundPaddingTop() + tv.getCompoundPaddingBottom());
    }

    @Override
    public void setOrientation(int orientation) {
        // Any value other than HORIZONTAL is passed on; the constructor's VERTICAL call goes
        // through here.
        if (HORIZONTAL != orientation) {
            super.setOrientation(orientation);
        } else {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While an animation is in progress, intercept all the touch event to children to
        // prevent extra clicks during animation
        return animating;
    }

    /**
     * Posted from onMeasure so it runs after layout; the difference, e.g. 300 - 260 = 40 for the
     * toggle row, is subtracted from each animated height to give the text's max height.
     */
    public Runnable heightUpdater =new Runnable() {
        @Override
        public void run() {
            extraHeight=getHeight() -contentView.getHeight();
        }
    };
}
