/*
 * Gathers view helpers on one singleton object so they can be called as plain functions with the
 * view passed in. Each function forwards to a view extension of the same purpose. setMargins also
 * checks the layout params type first, and startAnimation works on the ImageView's drawable
 * itself.
 */
package app.util

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * View 工具方法的对象形式，调用 ViewUtils.kt 中的同名扩展
 */
object ViewUtils {

    /**
     * click, onClick, setOnClick and setClickListener all forward to the same click extension, so
     * they behave identically, and the block receives the view typed as T.
     */
    fun <T : View> click(view: T, block: (T) -> Unit) = view.click(block)

    fun <T : View> onClick(view: T, block: (T) -> Unit) = view.click(block)

    fun <T : View> setOnClick(view: T, block: (T) -> Unit) = view.click(block)

    fun <T : View> setClickListener(view: T, block: (T) -> Unit) = view.click(block)

    fun show(view: View) = view.show()

    fun hide(view: View, gone: Boolean = true) = view.hide(gone)

    /**
     * visible 为 true 时显示，否则设为 GONE；不传 visible 时隐藏
     */
    fun setVisible(view: View, visible: Boolean = false) = view.setGone(visible)

    fun setWidth(view: View, width: Int) = view.setWidth(width)

    fun setSize(view: View, width: Int, height: Int) = view.setSize(width, height)

    fun setViewSize(view: View, width: Int, height: Int) = view.setSize(width, height)

    /**
     * 设置 margin，负值保留原有 margin
     */
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int = -1) {
        val layoutParams = view.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            view.margin(left, top, right, bottom)
            // Assigning the params back makes the view request a new layout so the changed margins
            // take effect; a view whose params carry no margins is left untouched.
            view.layoutParams = layoutParams
        }
    }

    /**
     * 播放 ImageView 的帧动画，未在播放时才启动
     */
    fun startAnimation(imageView: ImageView) {
        val drawable = imageView.drawable
        // The isRunning check keeps a repeated call from disturbing an animation already playing;
        // a drawable that is not an AnimationDrawable, or no drawable at all, is ignored.
        if (drawable is AnimationDrawable && !drawable.isRunning) {
            drawable.start()
        }
    }
}
