/*
 * TextView that turns off the font's extra top and bottom padding in its constructor, so the text
 * box fits the glyphs tightly. Both constructors reach that call.
 */
package com.tormeto.alnenor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 去掉字体上下留白的 TextView，文字与上下的控件对齐
 */
public class NoPaddingTextView extends AppCompatTextView {

    public NoPaddingTextView(Context context) {
        this(context, null);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }
}
