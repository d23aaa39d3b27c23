/*
 * The fragment base that acts as the MVP view. It builds its presenter through the subclass's
 * initPresenter(), shows loading as a dialog and messages as toasts, and shows nothing on error.
 */
package com.tormeto.alnenor.ui.base

import androidx.lifecycle.Lifecycle
import app.mvp.BaseView
import app.mvp.IPresenter
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.LifecycleProvider

/**
 * 带 presenter 的 SupportFragment，作为 mvp 的 View 层
 */
abstract class SupportMvpFragment<P : IPresenter> : SupportFragment(), BaseView {

    /**
     * Lazy: initPresenter() runs once, on the first read, and every later read returns that same
     * presenter.
     */
    val mPresenter: P by lazy {
        initPresenter()
    }

    abstract fun initPresenter(): P

    override fun lifecycleProvider(): LifecycleProvider<Lifecycle.Event> {
        return mLifecycleProvider
    }

    /**
     * 默认用加载对话框提示加载中
     */
    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading(runnable: Runnable?) {
        hideLoadingDialog(runnable)
    }

    override fun showMessage(message: String) {
        ToastUtils.show(message)
    }

    override fun showError() {
    }
}
