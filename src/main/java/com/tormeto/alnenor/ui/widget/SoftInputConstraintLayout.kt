package com.tormeto.alnenor.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 根据自身高度变化判断软键盘的弹出与收起（窗口为 adjustResize 时键盘会压缩布局）；
 * 监听收到 true 表示弹出，false 表示收起
 */
class SoftInputConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var mOnSoftInputListener: ((shown: Boolean) -> Unit)? = null

    fun setOnSoftInputListener(l: (shown: Boolean) -> Unit) {
        mOnSoftInputListener = l
    }

    private var mOnSoftInputHeight: ((height: Int) -> Unit)? = null
    private var mOnSoftInputHidden: (() -> Unit)? = null

    /**
     * 键盘弹出时收到键盘占去的高度
     */
    fun setSoftInputHeightListener(l: (height: Int) -> Unit) {
        mOnSoftInputHeight = l
    }

    fun setSoftInputHiddenListener(l: () -> Unit) {
        mOnSoftInputHidden = l
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The first layout (old height 0) and width-only changes are not keyboard changes.
        if (oldh != 0 && h != oldh && w == oldw) {
            mOnSoftInputListener?.invoke(h < oldh)
            if (h < oldh) mOnSoftInputHeight?.invoke(oldh - h) else mOnSoftInputHidden?.invoke()
        }
    }
}
