/*
 * Collects a phone number and a verification code, and hands both to the parent ForgetPwdFragment
 * as the first step of a password reset. Two text watchers keep the request-code and next-step
 * buttons enabled only when their inputs allow it. A code request goes through AuthSubmitter to
 * the LoginPresenter, and the success callback starts a countdown. The phone-number watcher also
 * reads the countdown's state, so typing cannot re-enable the request button while the countdown
 * is running.
 */
package com.tormeto.alnenor.account.pwd

import android.view.Gravity
import com.hjq.toast.ToastUtils
import account.countdown.CountDownHelper
import com.tormeto.alnenor.account.R
import account.login.LoginPresenter
import com.tormeto.alnenor.account.login.loginnew.LoginPage
import app.util.SimpleTextWatcher
import app.util.changeTextSizeWhenTextChange
import app.util.formatPhoneNumber
import app.util.getPhoneNumber
import app.util.loadColor
import app.util.onClick
import app.ui.dialog.showDialog
import app.reminder.AuthSubmitter
import kotlinx.android.synthetic.main.account_fragment_forget_pwd_step1.*

class ForgetPwdStep1Fragment : LoginPage() {

    private val mCountDownHelper by lazy { CountDownHelper() }

    override fun initRootContainer(): Int = R.layout.account_fragment_forget_pwd_step1

    override fun initListener() {
        mEtPhoneNumber.addTextChangedListener(SimpleTextWatcher().apply {
            onTextChanged { _, start, before, count ->
                mEtPhoneNumber.formatPhoneNumber(start, before, count)
            }
            afterTextChanged { s ->
                mEtPhoneNumber.changeTextSizeWhenTextChange(13f, 25f)
                // The request button needs a non-empty number and no running countdown; without
                // the countdown check, any edit to the number would re-enable it early.
                mTvObtainPhoneCode.isEnabled =
                    (s != null && s.isNotEmpty()) && (mCountDownHelper.isNotCountingDown())
                // The next-step button needs both fields non-empty, and each watcher checks the
                // other field's current text, so it updates whichever field is edited.
                mTvNextStep.isEnabled = (s != null && s.isNotEmpty()) && (mEtPhoneCode.text?.isNotEmpty() == true)
            }
        })
        mEtPhoneCode.addTextChangedListener(SimpleTextWatcher().apply {
            afterTextChanged { s ->
                mEtPhoneCode.changeTextSizeWhenTextChange(13f, 25f)
                mTvNextStep.isEnabled = (s != null && s.isNotEmpty()) && (mEtPhoneNumber.text?.isNotEmpty() == true)
            }
        })
        mTvPhoneCodeHint.onClick {
            hideSoftInput()
            showDialog(mContext,
                mContext.getString(R.string.phone_code_hint_title),
                mContext.getString(R.string.phone_code_hint),
                "",
                mContext.getString(R.string.got_it),
                mContext.loadColor(R.color.colorGray333),
                mContext.loadColor(R.color.colorGray999),
                16f,
                14f,
                Gravity.START,
                onConfirm = { it.dismiss() })
        }
        mTvObtainPhoneCode.onClick { obtainPhoneCode() }
        mTvNextStep.onClick {
            hideSoftInput()
            (parentFragment as ForgetPwdFragment).nextStep(mEtPhoneNumber.getPhoneNumber(), mEtPhoneCode.text.toString().trim())
        }
    }

    private fun obtainPhoneCode() {
        // The presenter receives the value AuthSubmitter passes to the callback, and the cast
        // assumes the presenter is a LoginPresenter.
        AuthSubmitter.submit(mEtPhoneNumber.getPhoneNumber()) {
            (mPresenter as LoginPresenter).obtainPhoneCode(it)
        }
    }

    override fun obtainPhoneCodeSuccess() {
        ToastUtils.show("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536")
        // The three callbacks run in order: at the start the button is disabled, on each tick it
        // shows the remaining seconds, and at the finish it gets back its original label and is
        // enabled again.
        mCountDownHelper.startCountDown(mLifecycleProvider, {
            mTvObtainPhoneCode.isEnabled = false
        }, {
            mTvObtainPhoneCode.text = mContext.getString(R.string.count_down_remain_second, it)
        }, {
            mTvObtainPhoneCode.isEnabled = true
            mTvObtainPhoneCode.text = mContext.getString(R.string.obtain_phone_code)
        })
    }

    override fun supportImmersionBarEnabled() = false
}
