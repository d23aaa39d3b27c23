package app.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * 软键盘工具
 */
object KeyboardUtils {

    /**
     * 隐藏 Fragment 所在窗口的软键盘
     */
    fun hideSoftInput(fragment: Fragment) {
        val activity = fragment.activity
        val view = activity?.currentFocus ?: fragment.view ?: return
        hideFromWindow(view.context, view)
    }

    /**
     * 隐藏 Activity 窗口的软键盘，没有焦点 View 时使用 DecorView
     */
    fun hideSoftInput(context: Context, activity: Activity) {
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        hideFromWindow(context, view)
    }

    /**
     * 清除 view 的焦点并隐藏其窗口的软键盘
     */
    fun hideKeyboard(parent: View, view: View) {
        view.clearFocus()
        hideFromWindow(parent.context, view)
    }

    private fun hideFromWindow(context: Context, view: View) {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
