/*
 * Lets a returning user log in by SMS code, with the phone number fixed to the one given in the
 * arguments. The obtain button asks the presenter for a code, and the presenter's success callback
 * starts a countdown that locks the button until it ends. The login button sends the number and
 * the typed code to the presenter. Both presenter calls run inside the blocks given to
 * AuthSubmitter, and the password link switches the parent pager's tab.
 */
package com.tormeto.alnenor.account.login

import android.os.Bundle
import android.view.View
import account.countdown.CountDownHelper
import app.reminder.AuthSubmitter
import app.util.SimpleTextWatcher
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.account.R
import com.tormeto.alnenor.account.login.loginnew.LoginPage
import kotlinx.android.synthetic.main.account_fragment_login_phone_code.*

/**
 * 最近登录 - 验证码登录 (LoginRecentlyFragment 的第 0 页)：手机号是上次登录的账号，不可修改，
 * 只需获取并填写验证码
 */
class LoginPhoneCodeRecentlyFragment : LoginPage() {

    private val mCountDownHelper by lazy { CountDownHelper() }

    // The key matches LoginRecentlyFragment.EXTRA_PHONE_NUMBER, which the parent pager supplies.
    private val mPhoneNumber by lazy {
        arguments?.getString(LoginRecentlyFragment.EXTRA_PHONE_NUMBER, "") ?: ""
    }

    override fun initRootContainer(): Int = R.layout.account_fragment_login_phone_code

    override fun supportImmersionBarEnabled(): Boolean = false

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        mEtPhoneNumber.setText(mPhoneNumber)
        mEtPhoneNumber.isEnabled = false
        // The phone field cannot be edited here, so an empty number leaves the obtain button
        // disabled for good.
        mTvObtainPhoneCode.isEnabled = mPhoneNumber.isNotEmpty()
    }

    override fun initListener() {
        mEtPhoneCode.addTextChangedListener(SimpleTextWatcher().apply {
            afterTextChanged {
                // Login is enabled as soon as any code text exists; length and format are not
                // checked here.
                mTvLogin.isEnabled = !it.isNullOrEmpty()
            }
        })
        // The field is disabled, so mPhoneNumber, not the field's text, is what gets submitted.
        mTvObtainPhoneCode.setOnClickListener {
            AuthSubmitter.submit(mPhoneNumber) { phoneNumber ->
                mPresenter.obtainPhoneCode(phoneNumber)
            }
        }
        mTvLogin.setOnClickListener {
            AuthSubmitter.submitWithCode(mPhoneNumber, mEtPhoneCode.text) { phoneNumber, phoneCode ->
                mPresenter.loginBySms(phoneNumber, phoneCode)
            }
        }
        // Tab 1 is the password page, following the order pages are added in LoginRecentlyFragment.
        mTvLoginByPwd.setOnClickListener {
            (parentFragment as LoginRecentlyFragment).changeTab(1)
        }
    }

    override fun obtainPhoneCodeSuccess() {
        // Focus moves to the code field so the received code can be typed straight away.
        showSoftInput(mEtPhoneCode)
        ToastUtils.show("验证码已发送，请注意查收")
        // The first callback disables the button, the second writes the value it receives into the
        // countdown label, and the third re-enables the button and restores the obtain label.
        mCountDownHelper.startCountDown(mLifecycleProvider, {
            mTvObtainPhoneCode.isEnabled = false
        }, {
            mTvObtainPhoneCode.text = mContext.getString(R.string.count_down_remain_second, it)
        }, {
            mTvObtainPhoneCode.isEnabled = true
            mTvObtainPhoneCode.text = mContext.getString(R.string.obtain_phone_code)
        })
    }
}
