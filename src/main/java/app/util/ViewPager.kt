/*
 * Registers a MyOnPageChangeListener on the pager after running init on it, in the same style as
 * animListener.
 */
package app.util

import androidx.viewpager.widget.ViewPager
import app.util.MyOnPageChangeListener

fun ViewPager.onPageChange(init: MyOnPageChangeListener.() -> Unit) {
    val listener = MyOnPageChangeListener().apply(init)
    addOnPageChangeListener(listener)
}
