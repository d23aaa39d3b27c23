/*
 * A centered text view that serves as the SmartRefreshLayout pull header and changes its text as
 * the layout reports dragging, refreshing and finishing.
 */
package app.widget.refresh

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout

/** 下拉刷新头：下拉、释放、刷新中 */
class RefreshHeaderView(context: Context) : TextView(context), RefreshHeader {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#666666"))
        // 60dp converted to pixels, for example 120 px at density 2.0.
        minHeight = (60 * resources.displayMetrics.density).toInt()
        text = "下拉刷新"
    }

    override fun getView(): View = this

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // percent reaches 1 once the pull equals the header height, which flips the text to the
        // release prompt; movement while not dragging, such as the bounce back, leaves the text as
        // it is.
        if (isDragging) text = if (percent >= 1f) "释放立即刷新" else "下拉刷新"
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        text = "正在刷新..."
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        text = if (success) "刷新完成" else "刷新失败"
        // The returned 300 is the delay in milliseconds that the layout waits, with the finished
        // text showing, before it closes the header.
        return 300
    }
}
