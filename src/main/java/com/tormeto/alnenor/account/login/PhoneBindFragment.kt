/*
 * Lets a user link a phone number to a third-party account: they enter a phone number, request a
 * code, then submit the number and code together with the open id and login type through the
 * presenter's loginBySms. Two text watchers keep the code button and the bind button enabled only
 * while their required fields hold text. When the code has been sent, a countdown on the shared
 * helper locks the code button. The watchers check that helper so that typing cannot unlock the
 * button early. After a successful login the page pops itself off the stack.
 */
package com.tormeto.alnenor.account.login

import account.countdown.CountDownHelper
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.account.R
import app.reminder.AuthSubmitter
import app.util.SimpleTextWatcher
import app.util.onClick
import com.tormeto.alnenor.account.login.loginnew.LoginPage
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import kotlinx.android.synthetic.main.account_fragment_phone_bind.*

class PhoneBindFragment : LoginPage() {
    // Lazy and shared by the phone watcher and obtainPhoneCodeSuccess, so both see the same
    // counting state.
    private val mCountDownHelper by lazy { CountDownHelper() }

    // The elvis operator covers missing arguments, and the default covers a missing key, so the
    // value is never null.
    private val mOpenId by lazy { arguments?.getString("open_id", "") ?: "" }

    // The platform's source code (1 WeChat, 2 QQ, 3 Weibo) from LoginTransferStation, sent with the
    // open id so that the binding is stored for that platform.
    private val mLoginType by lazy { arguments?.getInt("login_type", 1) ?: 1 }

    private fun obtainPhoneCode() {
        // The lambda is only reached through AuthSubmitter, which receives the raw field text and
        // hands back phoneNumber.
        AuthSubmitter.submit(mEtPhoneNumber.text) { phoneNumber ->
            mPresenter.obtainPhoneCode(phoneNumber)
        }
    }

    override fun initListener() {
        mEtPhoneNumber.addTextChangedListener(SimpleTextWatcher().apply {
            afterTextChanged {
                with(mTvObtainPhoneCode) {
                    // Without the countdown check, editing the number mid-countdown would unlock
                    // the button and allow a second request early.
                    isEnabled = !it.isNullOrEmpty() && mCountDownHelper.isNotCountingDown()
                }
                // The bind button needs both the phone number and the code
                with(mTvBind) {
                    isEnabled = !it.isNullOrEmpty() && !mEtPhoneCode.text.isNullOrEmpty()
                }
            }
        })

        // This watcher mirrors the phone watcher's bind rule, so whichever field changes last
        // re-checks both fields.
        mEtPhoneCode.addTextChangedListener(SimpleTextWatcher().apply {
            afterTextChanged {
                with(mTvBind) {
                    isEnabled = !it.isNullOrEmpty() && !mEtPhoneNumber.text.isNullOrEmpty()
                }
            }
        })

        mTvObtainPhoneCode.setOnClickListener {
            obtainPhoneCode()
        }

        mTvBind.onClick {
            // The open id and login type travel with the credentials so the presenter can tie this
            // phone to that third-party account.
            AuthSubmitter.submitWithCode(mEtPhoneNumber.text, mEtPhoneCode.text) { phoneNumber, phoneCode ->
                mPresenter.loginBySms(phoneNumber, phoneCode, mOpenId, mLoginType)
            }
        }
    }

    override fun obtainPhoneCodeSuccess() {
        ToastUtils.show("验证码已发送，请注意查收")
        // Same 60 s countdown as the code login page: the button stays disabled until it ends.
        mCountDownHelper.startCountDown(mLifecycleProvider, {
            // This runs when the countdown starts; the tick callback below receives the remaining
            // seconds in it.
            mTvObtainPhoneCode.isEnabled = false
        }, {
            mTvObtainPhoneCode.text = mContext.getString(R.string.count_down_remain_second, it)
        }, {
            // On finish the button is re-enabled and its label restored.
            mTvObtainPhoneCode.isEnabled = true
            mTvObtainPhoneCode.text = mContext.getString(R.string.obtain_phone_code)
        })
    }

    override fun loginSuccess() {
        super.loginSuccess()
        // The base handling runs first, then this page closes.
        pop()
    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_phone_bind
    }

    override fun onCreateFragmentAnimator(): CustomVerticalAnimator {
        return CustomVerticalAnimator()
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }
}
