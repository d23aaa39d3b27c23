/*
 * Password login page hosted inside a LoginFragment. It prefills and formats the phone field, and
 * enables the login button only while both the phone and password fields have text. On tap, it
 * passes the phone number and password to AuthSubmitter with a callback that calls the presenter's
 * loginByPwd. A successful login is passed on to the parent LoginFragment, so this page must sit
 * under one, because parentFragment is cast to it directly.
 */
package com.tormeto.alnenor.account.login.loginnew

import app.shared.common.account.R
import app.reminder.AuthSubmitter
import app.util.SimpleTextWatcher
import app.util.changeTextSizeWhenTextChange
import app.util.click
import app.util.formatPhoneNumber
import app.util.getPhoneNumber
import app.util.switchPwdInputType
import app.router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.account_fragment_login_pwd.view.*
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/account/LoginPwdFragment")
class LoginPwdFragment : LoginPage() {
    /**
     * Falls back to an empty string when the fragment has no arguments or the key is absent, so
     * setText below never receives null.
     */
    private val mPhoneNumber by lazy {
        arguments?.getString("extra_phone_number", "") ?: ""
    }

    /**
     * 解释：登录请求
     */
    private fun login() {
        val phone = requireView().mEtPhoneNumber.getPhoneNumber()
        // The lambda receives the phone and password back from submit and forwards them to the
        // presenter; the presenter's loginSuccess callback later reaches loginSuccess below.
        AuthSubmitter.submit(
            phone,
            requireView().mEtPwd.text
        ) { phoneNumber, pwd -> mPresenter.loginByPwd(phoneNumber, pwd) }
    }

    /**
     * 解释：切换密码的输入方式
     */
    private fun switchPwdInputType() {
        // The eye's selected state records whether the password is shown. It is passed in first
        // and then inverted, so each tap flips it.
        val isShowPwd: Boolean = requireView().mIvEye.isSelected
        requireView().mEtPwd.switchPwdInputType(isShowPwd)
        requireView().mIvEye.isSelected = !isShowPwd
    }

    override fun initListener() {
        requireView().mEtPhoneNumber.addTextChangedListener(SimpleTextWatcher().apply {
            setOnTextChanged { _, start, before, count -> requireView().mEtPhoneNumber.formatPhoneNumber(start, before, count) }
            setAfterTextChanged {
                requireView().mEtPhoneNumber.changeTextSizeWhenTextChange(13f, 25f)
                // Elvis binds tighter than &&, so this reads (phone non-empty) && (password
                // non-empty), with a null text counting as empty; the password watcher mirrors
                // this check.
                requireView().mTvLogin.isEnabled = it?.isNotEmpty() ?: false && requireView().mEtPwd.text?.isNotEmpty() ?: false
            }
        })
        // Set after the watcher is attached, so a prefilled number goes through the same
        // formatting, resizing and button-enable logic as typed input.
        requireView().mEtPhoneNumber.setText(mPhoneNumber)

        requireView().mEtPwd.addTextChangedListener(SimpleTextWatcher().apply {
            setAfterTextChanged {
                requireView().mEtPwd.changeTextSizeWhenTextChange(13f, 18f)
                requireView().mTvLogin.isEnabled = it?.isNotEmpty() ?: false && requireView().mEtPhoneNumber.text?.isNotEmpty() ?: false
            }
        })
        requireView().mTvLogin.setOnClickListener {
            login()
        }

        requireView().mTvLoginByPhoneCode.click {
            (parentFragment as LoginFragment).changeTab(0)
        }

        // Both the frame and the icon route to the same toggle, so either tap flips visibility
        // once.
        requireView().mFlEye.click {
            switchPwdInputType()
        }

        requireView().mIvEye.click {
            switchPwdInputType()
        }

        requireView().mTvForgetPwd.click {
            startBrotherFragment(RouterHelper.getFragment("/account/PwdForgetFragment") as ISupportFragment)
        }
    }

    override fun loginSuccess() {
        (parentFragment as LoginFragment).loginSuccess()
    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_login_pwd
    }

    override fun supportImmersionBarEnabled(): Boolean = false
}
