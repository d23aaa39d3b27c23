/*
 * Extension helpers for views: throttled clicks, visibility, size, margin and padding, the soft
 * keyboard, post-layout callbacks and listing children. Throttling keeps two view tags, the
 * minimum interval set by withTrigger or clickWithTrigger and the time of the last tap, which
 * isTriggerReady compares and rewrites on each tap. The layout-param helpers edit the current
 * params and assign them back so the view is laid out again.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import app.lib.util.Logger

/**
 * 防多次重复点击 快捷方法，点击间隔由 withTrigger 设置
 */
fun <T : View> T.click(block: (T) -> Unit) {
    // Each tap runs block only if isTriggerReady passes for this view; with no interval tag the -1
    // default lets every tap through.
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
            val triggered = isTriggerReady(this@click)
            if (triggered) {
                block(view as T)
            }
        }
    })
}

/**
 * 是否能触发
 */
private fun <T : View> isTriggerReady(view: T): Boolean {
    val currentTime = System.currentTimeMillis()
    // Despite the names, getTriggerDelay reads the last-tap time and getTriggerLastTime reads the
    // interval.
    val triggerDelay = getTriggerDelay(view)
    val triggerLastTime = getTriggerLastTime(view)
    // Example: interval 600, last tap at 10,000 ms and a new tap at 10,400 give 400 < 600, so the
    // tap is blocked; with the -1 default any gap passes.
    val isNotFastDoubleTap = currentTime - triggerDelay >= triggerLastTime
    // Rewritten even for blocked taps, so a following tap at 10,900 is measured from 10,400,
    // giving 500, and is blocked too.
    setTriggerDelay(view, currentTime)
    return isNotFastDoubleTap
}

/**
 * 防多次重复点击 自定义间隔时间 毫秒 快捷方法
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    setTriggerLastTime(this, time)
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
            if (isTriggerReady(this@clickWithTrigger))
                block(view as T)
        }
    })
}

/**
 * 自定义间隔时间 毫秒 快捷方法
 */
fun <T : View> T.withTrigger(delay: Long = 600): T {
    // Only stores the interval and returns the view, so it chains before click, e.g.
    // view.withTrigger(1000).click { }.
    setTriggerLastTime(this, delay)
    return this
}

/**
 * 设置长按监听
 */
fun <T : View> T.longClick(block: (T) -> Boolean) {
    setOnLongClickListener(object : View.OnLongClickListener {
        override fun onLongClick(view: View?): Boolean {
            // Returning true from block marks the long press as consumed.
            return block(view as T)
        }
    })
}

/**
 * 获取View的点击间隔
 */
private fun <T : View> getTriggerLastTime(view: T): Long {
    return if (view.getTag(1123461123) != null)
        view.getTag(1123461123) as Long
    else {
        -1L
    }
}

/**
 * 设置View的点击间隔
 */
private fun <T : View> setTriggerLastTime(view: T, triggerLastTime: Long) {
    view.setTag(1123461123, triggerLastTime)
}

/**
 * 设置View上一次点击时间
 */
private fun <T : View> setTriggerDelay(view: T, triggerDelay: Long) {
    view.setTag(1123460103, triggerDelay)
}

/**
 * 获取View上一次点击时间
 */
private fun <T : View> getTriggerDelay(view: T): Long {
    // 0 when unset, so the first tap is compared with time zero and passes.
    return if (view.getTag(1123460103) != null)
        view.getTag(1123460103) as Long
    else {
        0L
    }
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.hide(gone: Boolean = true) {
    this.visibility = if (gone) View.GONE else View.INVISIBLE
}

fun View.controlShowHide(gone: Boolean = true) {
    // Only VISIBLE counts as shown, so an INVISIBLE or GONE view becomes VISIBLE.
    if (this.isVisible()) hide(gone) else show()
}

fun View.isGone(): Boolean {
    return this.visibility == View.GONE
}

fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

fun View.isInVisible(): Boolean {
    return this.visibility == View.INVISIBLE
}

/**
 * 可见时为 VISIBLE，否则为 GONE
 */
var View.visible: Boolean
    get() = this.visibility == View.VISIBLE
    set(value) {
        this.visibility = if (value) View.VISIBLE else View.GONE
    }

/**
 * visible 为 true 时显示，否则设为 GONE
 */
fun View.setGone(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * 设置 View 的宽度
 */
fun View.setWidth(width: Int) {
    // The view must already have layout params, since they are edited in place before being
    // assigned back.
    val layoutParams = this.layoutParams
    layoutParams.width = width
    this.layoutParams = layoutParams
}

/**
 * 设置 View 的高度
 */
fun View.setHeight(height: Int) {
    val layoutParams = this.layoutParams
    layoutParams.height = height
    this.layoutParams = layoutParams
}

/**
 * 设置 View 的宽高
 */
fun View.setSize(width: Int, height: Int) {
    val layoutParams = this.layoutParams
    layoutParams.width = width
    layoutParams.height = height
    this.layoutParams = layoutParams
}

/**
 * 设置 View 的margin，负值保留原有 margin
 */
fun View.margin(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    val layoutParams = this.layoutParams
    // Views whose params are not MarginLayoutParams are left unchanged.
    if (layoutParams != null && layoutParams is ViewGroup.MarginLayoutParams) {
        // Omitted sides default to 0 and are cleared: margin(top = 8) zeroes the other three,
        // while margin(-1, 8, -1, -1) changes only the top.
        val l = if (left < 0) layoutParams.leftMargin else left
        val t = if (top < 0) layoutParams.topMargin else top
        val r = if (right < 0) layoutParams.rightMargin else right
        val b = if (bottom < 0) layoutParams.bottomMargin else bottom
        layoutParams.setMargins(l, t, r, b)
        this.layoutParams = layoutParams
    }
}

/**
 * 设置 View 的 padding
 */
fun View.padding(paddingLeft: Int = 0, paddingTop: Int = 0, paddingRight: Int = 0, paddingBottom: Int = 0) {
    // Omitted sides default to 0, so they are cleared rather than kept.
    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
}

/**
 * 显示 View 的键盘
 */
fun View.showKeyboard(): Boolean {
    // Takes focus before asking the input method to show, then returns the Boolean from
    // showSoftInput.
    requestFocus()
    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return inputManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * 隐藏 View 的键盘
 */
fun View.hideKeyboard(): Boolean {
    clearFocus()
    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return inputManager.hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * 通用 View 或 Component 的监听
 */
inline fun <T : View> T.afterMeasured(crossinline globalAction: T.() -> Unit) {
    // Fires on each layout pass until the view has a non-zero size, then removes itself before
    // running globalAction, so the action runs once; crossinline lets the lambda be called from
    // inside this listener object.
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        @SuppressLint("ObsoleteSdkInt")
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0){
                // Older API levels only have the removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
                globalAction()
            }
        }
    })
}

/**
 * Waits for the views one by one and runs globalAction once after the last is measured: (a, b, c)
 * goes a, then (b, c), then (c), then an empty array, which calls it at once.
 */
fun measureViews(vararg views: View, globalAction: () -> Unit) {
    if (views.isEmpty()) {
        globalAction()
        return
    }
    val view = views[0]
    view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        @SuppressLint("ObsoleteSdkInt")
        override fun onGlobalLayout() {
            if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
                // For a single view the range 1..0 is empty, which ends the chain.
                val sliceArr = views.sliceArray(IntRange(1, views.size - 1))
                Logger.info("length = ${sliceArr.size} sliceArr = ${sliceArr.contentToString()}")
                Logger.info("===============================")
                measureViews(*sliceArr, globalAction = globalAction)
            }
        }
    })
}

/**
 * ViewGroup 下的 View 集合
 */
val ViewGroup.views: List<View>
    get() {
        // Built anew on each read, so it is a snapshot of the children at that moment.
        val list = arrayListOf<View>()
        for (index in 0 until this.childCount) {
            list.add(this.getChildAt(index))
        }
        return list
    }
