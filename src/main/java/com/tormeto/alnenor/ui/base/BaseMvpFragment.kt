package com.tormeto.alnenor.ui.base

import androidx.lifecycle.Lifecycle
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.LifecycleProvider
import com.tormeto.alnenor.lib.mvp.IPresenter
import com.tormeto.alnenor.lib.mvp.IView

abstract class BaseMvpFragment<P : IPresenter> : BaseFragment(), IView {

    /**
     * initPresenter() runs once, on the first access to mPresenter, not when the fragment is
     * constructed.
     */
    val mPresenter: P by lazy {
        initPresenter()
    }

    abstract fun initPresenter(): P

    override fun lifecycleProvider(): LifecycleProvider<Lifecycle.Event> {
        return mLifecycleProvider

    }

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
