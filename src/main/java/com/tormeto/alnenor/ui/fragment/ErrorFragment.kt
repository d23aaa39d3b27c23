/*
 * Fallback page whose whole content is a centered TextView built in code instead of inflated from
 * a layout.
 */
package com.tormeto.alnenor.ui.fragment

import android.view.Gravity
import android.widget.TextView
import com.tormeto.alnenor.ui.base.SupportFragment

/** 找不到页面时显示 */
class ErrorFragment : SupportFragment() {

    override fun initRootContainer(): Any = TextView(requireContext()).apply {
        gravity = Gravity.CENTER
        text = "页面不存在"
    }
}
