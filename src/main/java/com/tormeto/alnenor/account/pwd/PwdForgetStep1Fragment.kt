/*
 * Step one of password recovery collects a phone number and an SMS code. Text watchers enable the
 * send-code and next buttons only while their fields are filled. The send-code button also stays
 * disabled while a countdown is running. When the code request succeeds, obtainPhoneCodeSuccess
 * starts a countdown that locks the button. The next button passes both inputs as arguments to a
 * new step-two page.
 */
package com.tormeto.alnenor.account.pwd

import app.reminder.AuthSubmitter
import app.util.SimpleTextWatcher
import app.util.instantiateFragment
import app.util.setOnClick
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.account.R
import com.tormeto.alnenor.account.login.loginnew.LoginPage
import account.login.LoginPresenter
import kotlinx.android.synthetic.main.account_fragment_forget_pwd_step1_old.*

/**
 * 描述:    第一步：输入手机号的页面
 */
class PwdForgetStep1Fragment : LoginPage() {

  private val mCountDownHelper by lazy(initializer = CountDownHelperInitializer)

  override fun initListener() {

    /* 手机号与验证码的输入变化时，更新“获取验证码”和“下一步”按钮的可用状态 */
    mEtPhoneNumber.addTextChangedListener(SimpleTextWatcher().apply {
      doAfterTextChanged {
        // This is checked only when the number changes, so the countdown's complete callback has
        // to re-enable the button itself.
        mTvObtainPhoneCode.isEnabled = !(it.isNullOrEmpty()) && mCountDownHelper.isNotCountingDown()
        mTvNextStep.isEnabled = !(it.isNullOrEmpty()) && !(mEtPhoneCode.text.isNullOrEmpty())
      }
    })
    mTvObtainPhoneCode.setOnClick {
      // The presenter call runs through AuthSubmitter.submit with the current number text.
      AuthSubmitter.submit(mEtPhoneNumber.text) {
        (mPresenter as LoginPresenter).obtainPhoneCode(it)
      }
    }
    mEtPhoneCode.addTextChangedListener(SimpleTextWatcher().apply {
      doAfterTextChanged { mTvNextStep.isEnabled = !(it.isNullOrEmpty()) && !(mEtPhoneNumber.text.isNullOrEmpty()) }
    })
    mTvNextStep.setOnClick {
      hideSoftInput()
      start(
        mContext.instantiateFragment<PwdForgetStep2Fragment>(
          PwdForgetStep2Fragment::class.java.name,
          "phone_number" to mEtPhoneNumber.text.toString(),
          "phone_code" to mEtPhoneCode.text.toString()
        )
      )
    }
  }

  override fun obtainPhoneCodeSuccess() {
    ToastUtils.show("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536")
    // The before callback disables the button, each tick shows the remaining seconds, and complete
    // restores its label and enabled state.
    mCountDownHelper.startCountDown(mLifecycleProvider,
      before = { mTvObtainPhoneCode.isEnabled = false },
      countingDown = { mTvObtainPhoneCode.text = mContext.getString(R.string.count_down_remain_second, it) },
      complete = {
        mTvObtainPhoneCode.isEnabled = true
        mTvObtainPhoneCode.text = mContext.getString(R.string.obtain_phone_code)
      })
  }

  override fun initRootContainer(): Int = R.layout.account_fragment_forget_pwd_step1_old

  override fun supportImmersionBarEnabled(): Boolean = false
}
