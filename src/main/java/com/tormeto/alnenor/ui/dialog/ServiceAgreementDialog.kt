/*
 * Centered popup whose three buttons (agree, refuse, privacy-policy link) each close the dialog
 * and then run a stored action. Actions are set through chainable setters before the dialog is
 * shown. An unset agree or refuse action leaves that button only closing the dialog, while an
 * unset policy action leaves the link doing nothing at all.
 */
package com.tormeto.alnenor.ui.dialog

import android.content.Context
import android.view.View
import com.alnenor.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 服务协议弹窗：同意、不同意并退出，《隐私政策》可点开
 */
class ServiceAgreementDialog(context: Context) : CenterPopupView(context) {

    private var mAgreeAction: (() -> Unit)? = null
    private var mFinishAction: (() -> Unit)? = null
    private var mPolicyClick: Runnable? = null

    fun agreeAction(action: () -> Unit): ServiceAgreementDialog {
        mAgreeAction = action
        return this
    }

    fun finishAction(action: () -> Unit): ServiceAgreementDialog {
        mFinishAction = action
        return this
    }

    /**
     * Runs block on this dialog and returns the same dialog, so several options can be set inside
     * one chain.
     */
    fun configureDialog(block: (ServiceAgreementDialog) -> Unit): ServiceAgreementDialog {
        block(this)
        return this
    }

    /** 点击《隐私政策》：先关闭弹窗，再执行 */
    fun onAgreeClick(runnable: Runnable) {
        mPolicyClick = runnable
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_service_agreement

    override fun onCreate() {
        super.onCreate()
        // dismissWith runs the action only after the dismiss has finished, so whatever the action
        // opens starts with the popup already gone.
        findViewById<View>(R.id.mTvPolicy).setOnClickListener { mPolicyClick?.let { dismissWith(it) } }
        findViewById<View>(R.id.mTvAgree).setOnClickListener { dismissWith { mAgreeAction?.invoke() } }
        findViewById<View>(R.id.mTvRefuse).setOnClickListener { dismissWith { mFinishAction?.invoke() } }
    }
}
