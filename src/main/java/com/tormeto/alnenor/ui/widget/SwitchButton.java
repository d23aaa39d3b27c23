/*
 * A SwitchCompat whose listener setter wraps a callback that receives the SwitchButton itself
 * instead of a plain CompoundButton. A null listener clears the underlying listener, and each
 * other call replaces the previous wrapper.
 */
package com.tormeto.alnenor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * 开关：点击切换开/关，状态变化时把开关本身和新状态交给监听
 */
public class SwitchButton extends SwitchCompat {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        if (listener == null) {
            super.setOnCheckedChangeListener(null);
            return;
        }
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // SwitchButton.this is the same object as buttonView, passed with its narrower
                // type.
                listener.onCheckedChanged(SwitchButton.this, isChecked);
            }
        });
    }
}
