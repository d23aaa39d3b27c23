/*
 * Extends the edit text with a clear icon drawn as its right compound drawable. The icon shows
 * only while the field has focus and holds text, and lifting a finger over it empties the field.
 * Focus changes and text changes both feed setClearIconVisible, and the hasFoucs flag set on focus
 * change limits text-driven updates to the focused state. An optional font file under the assets
 * fonts folder can be chosen through the typeface_name styled attribute.
 */
package com.tormeto.alnenor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.alnenor.R;
import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 自定义EditText，增加了一个删除按钮
 */
public class ClearEditText extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {
    /**
     * 删除按钮的引用
     */
    public Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    public boolean hasFoucs;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs)  {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The font name is copied out before the array is recycled, and the font is applied only
        // after initView has set up the icon and listeners.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        String typefaceName = ta.getString(R.styleable.ClearEditText_typeface_name);
        ta.recycle();
        initView();

        if (!TextUtils.isEmpty(typefaceName)) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
            setTypeface(typeface);
        }
    }

    private void initView() {
        // Index 2 of getCompoundDrawables is the right slot; an icon supplied there in layout XML
        // is used, otherwise the default selector is loaded.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.delete_selector);
        }
        // setCompoundDrawables draws with the drawable's own bounds rather than intrinsic ones, so
        // the icon must be given a 12 dp square here or it would not be sized.
        mClearDrawable.setBounds(0, 0, AutoSizeUtils.dp2px(getContext(), 12), AutoSizeUtils.dp2px(getContext(), 12));
        // 默认隐藏
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置在 EditText的宽度 - 图标到控件右边的距离 - 图标的宽度 和 EditText的宽度
     * - 图标到控件右边的距离之间我们就算点击了图标，竖直方向没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The right drawable is non-null only while the icon is shown, so taps over a
                // hidden icon do nothing; e.g. width 300, total right padding 40 and plain right
                // padding 10 give a hit band of 260 < x < 290.
                boolean touchable = event.getX() > (getWidth()
                                                    - getTotalPaddingRight())
                                    && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing fires onTextChanged with empty text, which hides the icon while the
                    // field is focused.
                    this.setText("");
                }
            }
        }
        // The event still reaches the normal handler, so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            // On gaining focus the icon appears only if text is already present.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setClearIconVisible(boolean visible) {
        // Only the right slot changes; the other three drawables are passed back as they were.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void startShakeAnimation() {
        // Attaches a five-cycle shake built by createShakeAnimation.
        this.setAnimation(createShakeAnimation(5));
    }

    /**
     * 创建抖动动画
     */
    public static Animation createShakeAnimation(int counts) {
        // CycleInterpolator maps time t to sin(2π·counts·t), so the 10 px x offset swings between
        // -10 and +10 px; with counts 5 over 1000 ms each swing lasts 200 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10f, 0, 0);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(counts);
        translateAnimation.setInterpolator(cycleInterpolator);
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while unfocused, such as from code, leaves the icon unchanged.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
