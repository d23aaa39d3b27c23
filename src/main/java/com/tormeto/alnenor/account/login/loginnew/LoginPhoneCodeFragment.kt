/*
 * Implements the verification-code login tab hosted inside a LoginFragment. Text watchers on the
 * phone and code fields format the number and decide when the obtain-code and login buttons are
 * enabled. Both buttons hand their input to AuthSubmitter, whose callbacks call the presenter. The
 * presenter reports back through obtainPhoneCodeSuccess, which starts a countdown that locks the
 * obtain-code button, and loginSuccess, which is forwarded to the parent fragment.
 */
package com.tormeto.alnenor.account.login.loginnew

import android.view.Gravity
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import account.countdown.CountDownHelper
import com.tormeto.alnenor.account.R
import account.login.LoginPresenter
import app.util.SimpleTextWatcher
import app.util.changeTextSizeWhenTextChange
import app.util.formatPhoneNumber
import app.util.getPhoneNumber
import app.util.loadColor
import app.util.setOnClick
import app.ui.dialog.showDialog
import app.reminder.AuthSubmitter
import kotlinx.android.synthetic.main.account_fragment_login_phone_code.*

/**
 * @Description 登录页面 - 验证码登录
 */
@Route(path = "/account/LoginPhoneCodeFragment")
class LoginPhoneCodeFragment: LoginPage() {

  // Shared by the phone watcher, which reads its counting state, and obtainPhoneCodeSuccess, which
  // starts it.
  private val mCountDownHelper by lazy { CountDownHelper() }

  private val mPhoneNumber by lazy {
    // A missing arguments bundle or key both give an empty field.
    arguments?.getString("extra_phone_number", "") ?: ""
  }

  override fun supportImmersionBarEnabled() = false

  override fun initRootContainer() = R.layout.account_fragment_login_phone_code

  override fun initPresenter() = LoginPresenter(this)

  override fun initListener() {
    mEtPhoneNumber.addTextChangedListener(
        SimpleTextWatcher().apply {
          setOnTextChanged { text, start, before, count ->
            mEtPhoneNumber.formatPhoneNumber(start, before, count)
          }
          setAfterTextChanged { text ->
            mEtPhoneNumber.changeTextSizeWhenTextChange(13f, 25f)
            mTvObtainPhoneCode.apply {
              // Without the countdown check, editing the number mid-countdown would re-enable the
              // button before the wait ends.
              isEnabled = (text?.isNotEmpty() == true) && mCountDownHelper.isNotCountingDown()
            }
            mTvLogin.apply {
              // Login needs both fields non-empty, so each watcher also checks the other field,
              // since either may be edited last.
              isEnabled = (text?.isNotEmpty() == true) && mEtPhoneCode.text?.isNotEmpty() == true
            }
          }
        })
    // Called after the watcher is attached, so the prefilled number is formatted and the button
    // states are computed at once.
    mEtPhoneNumber.setText(mPhoneNumber)

    mEtPhoneCode.addTextChangedListener(
        SimpleTextWatcher().apply {
          setAfterTextChanged { text ->
            mEtPhoneCode.changeTextSizeWhenTextChange(13f, 25f)
            mTvLogin.apply {
              isEnabled = text?.isNotEmpty() == true && mEtPhoneNumber.text?.isNotEmpty() == true
            }
          }
        })

    // Assumes the parent is a LoginFragment; any other parent makes this cast throw.
    mTvLoginByPwd.setOnClick {
      (parentFragment as LoginFragment).changeTab(1)
    }
    mTvPhoneCodeHint.setOnClick {
      hideSoftInput()
      showDialog(mContext,
          title = mContext.getString(R.string.phone_code_hint_title),
          content = mContext.getString(R.string.phone_code_hint),
          leftBtn = "",
          rightBtn = mContext.getString(R.string.got_it),
          rightBtnColor = R.color.colorGray333,
          leftBtnColor = R.color.colorGray999,
          titleSize = 16f,
          contentSize = 14f,
          gravity = Gravity.START,
          onConfirm = { it.dismiss() })
    }
    mTvObtainPhoneCode.setOnClick {
      obtainPhoneCode()
    }
    mTvLogin.setOnClick {
      login()
    }
  }

  private fun login() {
    val phoneNumber = mEtPhoneNumber.getPhoneNumber()
    val phoneCode = mEtPhoneCode.text
    // The lambda works on the values AuthSubmitter passes back, which shadow the local ones.
    AuthSubmitter.submitWithCode(phoneNumber, phoneCode) { phoneNumber, phoneCode ->
      mPresenter.loginBySms(phoneNumber, phoneCode)
    }
  }

  private fun obtainPhoneCode() {
    val phoneNumber = mEtPhoneNumber.getPhoneNumber()
    AuthSubmitter.submit(phoneNumber) { phoneNumber ->
      mPresenter.obtainPhoneCode(phoneNumber)
    }
  }

  override fun loginSuccess() {
    (parentFragment as LoginFragment).loginSuccess()
  }

  override fun obtainPhoneCodeSuccess() {
    // Moves focus to the code field, since the user types the code next.
    showSoftInput(mEtPhoneCode)
    ToastUtils.show("验证码已发送，请注意查收")
    // The countdown gets mLifecycleProvider; before disables the button, each tick shows the
    // seconds left, and complete restores the label and re-enables it.
    mCountDownHelper.startCountDown(
        provider = mLifecycleProvider,
        before = {
          mTvObtainPhoneCode.apply {
            isEnabled = false
          }
        },
        countingDown = { second ->
          mTvObtainPhoneCode.apply {
            text = mContext.getString(R.string.count_down_remain_second, second)
          }
        },
        complete = {
          mTvObtainPhoneCode.apply {
            isEnabled = true
            text = mContext.getString(R.string.obtain_phone_code)
          }
        }
    )
  }
}
