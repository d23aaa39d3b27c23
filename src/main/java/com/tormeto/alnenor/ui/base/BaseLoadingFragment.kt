package com.tormeto.alnenor.ui.base

import android.view.View
import app.mvp.IPresenter
import com.tormeto.alnenor.ui.widget.StatusLayout

/**
 * 带加载状态的 mvp 页面：根布局外包一层状态布局，加载中时整页显示加载视图
 */
abstract class BaseLoadingFragment<P : IPresenter> : SupportMvpFragment<P>() {

    lateinit var statusLayout: StatusLayout
        private set

    /**
     * The page's own root goes into the status layout first; the swipe-back wrapper then holds
     * the status layout.
     */
    override fun attachToSwipeBack(view: View?): View {
        statusLayout = StatusLayout(mContext).apply { addView(view) }
        return super.attachToSwipeBack(statusLayout)
    }

    override fun showLoading() {
        statusLayout.showLoading()
    }

    override fun hideLoading(runnable: Runnable?) {
        statusLayout.showContent()
        runnable?.run()
    }
}
