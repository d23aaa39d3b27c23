/*
 * Lets the logged-in user ask for a verification code for their stored phone number, then passes
 * the typed code on to the second password step. initView copies the account's phone into
 * mPhoneNumber. The obtain-code button sends that number to the presenter. The presenter's success
 * callback starts a countdown that locks the button until it ends. The next-step button opens
 * ModifyPwdStep2Fragment with the code.
 */
package com.tormeto.alnenor.account.pwd

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.toast.ToastUtils
import account.countdown.CountDownHelper
import com.tormeto.alnenor.account.R
import com.tormeto.alnenor.account.login.loginnew.LoginPage
import app.account.AccountManager
import app.util.SimpleTextWatcher
import app.util.click
import app.util.instantiateFragment
import app.util.isNotNullOrEmpty
import app.util.maskPhone
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator

class ModifyPwdStep1Fragment : LoginPage() {

    private val mCountDownHelper: CountDownHelper by lazy {
        CountDownHelper()
    }

    /**
     * Stays empty until initView copies the account phone. While it is empty, both the obtain-code
     * click and the next-step click do nothing, without any message.
     */
    private var mPhoneNumber = ""

    override fun initListener() {
        requireView().findViewById<AppCompatEditText>(R.id.mEtPhoneCode)
            .addTextChangedListener(SimpleTextWatcher().apply {
                // Next step is enabled only while the code field holds at least one character. For
                // example, deleting the last digit disables it again.
                setAfterTextChanged {
                    requireView().findViewById<AppCompatTextView>(R.id.mTvNextStep).isEnabled =
                        it != null && it.isNotEmpty()
                }
            })
        requireView().findViewById<AppCompatTextView>(R.id.mTvObtainPhoneCode).click {
            if (mPhoneNumber.isNotNullOrEmpty()) {
                mPresenter.obtainPhoneCode(mPhoneNumber)
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.mTvNextStep).click {
            val etPhoneCode = requireView().findViewById<AppCompatEditText>(R.id.mEtPhoneCode)
            // The click checks for an empty code again on its own, apart from the watcher's
            // enabled state. An empty code shows a toast and stops before any navigation.
            if (etPhoneCode.text.isNullOrEmpty()) {
                ToastUtils.show("验证码不能为空")
                return@click
            }
            if (mPhoneNumber.isNotNullOrEmpty()) {
                hideSoftInput()
                // The keyboard is hidden before the push. The code goes under the key
                // "phone_code", which step 2 reads into mPhoneCode.
                start(
                    mContext.instantiateFragment(
                        ModifyPwdStep2Fragment::class.java.name,
                        "phone_code" to requireView().findViewById<AppCompatEditText>(R.id.mEtPhoneCode).text.toString()
                    )
                )
            }
        }
    }

    override fun initView(
        savedInstanceState: Bundle?,
        rootView: View
    ) {
        // With no account, apply is skipped. mPhoneNumber then stays empty and the phone label
        // keeps whatever the layout sets.
        AccountManager.instance.account?.apply {
            mPhoneNumber = phone
            requireView().findViewById<AppCompatTextView>(R.id.mTvPhoneNumber).text =
                phone.maskPhone()
        }
    }

    override fun obtainPhoneCodeSuccess() {
        ToastUtils.show("验证码已发送，请注意查收")
        // The first callback disables the button as the countdown starts. The second writes each
        // remaining second into the button text through the format string. The third re-enables
        // the button and restores its normal label.
        mCountDownHelper.startCountDown(mLifecycleProvider, {
            requireView().findViewById<AppCompatTextView>(R.id.mTvObtainPhoneCode).isEnabled =
                false
        }, {
            requireView().findViewById<AppCompatTextView>(R.id.mTvObtainPhoneCode).text =
                mContext.getString(R.string.count_down_remain_second, it)
        }, {
            requireView().findViewById<AppCompatTextView>(R.id.mTvObtainPhoneCode).isEnabled = true
            requireView().findViewById<AppCompatTextView>(R.id.mTvObtainPhoneCode).text =
                mContext.getString(R.string.obtain_phone_code)
        })
    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_modify_pwd_step1
    }

    override fun onCreateFragmentAnimator(): DefaultHorizontalAnimator {
        return DefaultHorizontalAnimator()
    }


    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }
}
