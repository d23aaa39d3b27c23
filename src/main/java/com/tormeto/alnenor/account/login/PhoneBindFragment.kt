package com.tormeto.alnenor.account.login

import account.countdown.CountDownHelper
import com.tormeto.alnenor.account.R
import app.reminder.AuthSubmitter
import app.util.SimpleTextWatcher
import app.util.onClick
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import kotlinx.android.synthetic.main.account_fragment_phone_bind.*

class PhoneBindFragment : LoginFragment() {
    // One helper per fragment, so the countdown state lasts as long as this fragment does.
    private val mCountDownHelper by lazy { CountDownHelper() }

    // A missing argument or key gives an empty open id, which is still passed to loginBySms.
    private val mOpenId by lazy { arguments?.getString("open_id", "") ?: "" }

    private fun obtainPhoneCode() {
        AuthSubmitter.submit(mEtPhoneNumber.text) { phoneNumber ->
            mPresenter.obtainPhoneCode(phoneNumber)
        }
    }

    override fun initListener() {
        mEtPhoneNumber.addTextChangedListener(SimpleTextWatcher().apply {
            afterTextChanged {
                with(mTvObtainPhoneCode) {
                    // While a countdown runs, editing the number does not re-enable the code
                    // button.
                    isEnabled = !it.isNullOrEmpty() && mCountDownHelper.isNotCountingDown
                }
                // The bind button needs both the phone number and the code
                with(mTvBind) {
                    isEnabled = !it.isNullOrEmpty() && !mEtPhoneCode.text.isNullOrEmpty()
                }
            }
        })

        // This repeats the bind check from the number watcher, so editing either field updates the
        // button.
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
            AuthSubmitter.submitWithCode(mEtPhoneNumber.text, mEtPhoneCode.text) { phoneNumber, phoneCode ->
                mPresenter.loginBySms(phoneNumber, phoneCode, mOpenId)
            }
        }
    }

    override fun loginSuccess() {
        super.loginSuccess()
        // Base handling runs first, then this screen is popped.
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
