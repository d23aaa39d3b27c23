/*
 * Password page of the recently-used-account login, shown as one page of LoginRecentlyFragment's
 * pager. The phone number comes from the "extra_phone_number" argument and the password from the
 * text field. AuthSubmitter.submit receives both, and its callback sends them to
 * mPresenter.loginByPwd. Other links switch the parent pager to the phone-code tab or start the
 * phone-code login as a sibling fragment.
 */
package com.tormeto.alnenor.account.login

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.reminder.AuthSubmitter
import app.router.RouterHelper
import app.util.SimpleTextWatcher
import com.alnenor.R
import com.tormeto.alnenor.account.login.loginnew.LoginPage
import me.yokeyword.fragmentation.ISupportFragment

class LoginPwdRecentlyFragment : LoginPage() {
    private inner class PhoneNumberReader : () -> String? {
        override fun invoke(): String? {
            return arguments?.getString("extra_phone_number")
        }
    }

    /**
     * Stays null if the argument is missing and is passed on unchanged; this class never checks
     * it.
     */
    private val mPhoneNumber: String? by lazy(PhoneNumberReader())

    override fun initRootContainer(): Any {
        return R.layout.account_fragment_login_pwd_recently
    }

    /**
     * 登录
     */
    private fun login() {
        val mEtPwd = view!!.findViewById<AppCompatEditText>(R.id.mEtPwd)

        // The raw Editable is handed over; this method does no checks of its own, and the
        // presenter is reached only through the lambda that AuthSubmitter invokes.
        AuthSubmitter.submit(mPhoneNumber, mEtPwd.text) { phone, password ->
            mPresenter.loginByPwd(phone, password)
        }
    }

    /**
     * The tab link casts parentFragment to LoginRecentlyFragment, so this page must be hosted by
     * that fragment, or the click throws ClassCastException.
     */
    override fun initListener() {
        // 切换tab
        view!!.findViewById<AppCompatTextView>(R.id.mTvLoginByPhoneCode)
            .setOnClickListener {
                (parentFragment as LoginRecentlyFragment).changeTab(0)
            }

        // 密码
        view!!.findViewById<AppCompatEditText>(R.id.mEtPwd)
            .addTextChangedListener(SimpleTextWatcher().apply {
                // The login button follows the field length: typing one character enables it, and
                // deleting back to empty disables it again.
                afterTextChanged = { editable ->
                    view!!.findViewById<AppCompatTextView>(R.id.mTvLogin)
                        .isEnabled = editable?.isNotEmpty() == true
                }
            })

        // 登录
        view!!.findViewById<AppCompatTextView>(R.id.mTvLogin)
            .setOnClickListener {
                login()
            }

        // 使用其他账号
        view!!.findViewById<AppCompatTextView>(R.id.mTvLoginByOtherAccount)
            .setOnClickListener {
                // The target comes from the router by path and is cast to ISupportFragment;
                // startBrotherFragment opens it as a sibling instead of a child of this page.
                val target =
                    RouterHelper.getFragment("/account/LoginPhoneCodeFragment") as ISupportFragment
                startBrotherFragment(target)
            }
    }

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }
}
