/*
 * Changes the phone number bound to the logged-in account. It first shows the current number
 * masked, then requests a code for the new number through the base page's presenter. When the code
 * is reported sent, the request button is locked behind a countdown. Confirm posts the new number
 * and code, then on success writes the number into the cached account, saves it and closes the
 * page. The code does not check that a code was requested before confirm is tapped.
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
import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.util.click
import app.util.maskPhone
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.ui.widget.TitleBar
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

/**
 * 更换绑定的手机号: 给新号码发验证码 (LoginPage 的 presenter), 凭验证码提交新号码
 */
class ModifyPhoneFragment : LoginPage() {

    /**
     * Lazy, so the helper is only built the first time a code is reported as sent.
     */
    private val mCountDownHelper: CountDownHelper by lazy {
        CountDownHelper()
    }

    override fun initRootContainer(): Int {

        return R.layout.account_fragment_modify_phone
    }

    override fun getTitleBar() = requireView().findViewById<TitleBar>(R.id.mTitleBar)

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        getTitleBar().setTitle("更换手机号")
        // With no logged-in account the block is skipped and the label keeps its layout text.
        AccountManager.instance.account?.apply {
            rootView.findViewById<AppCompatTextView>(R.id.mTvPhoneNumber).text = phone.maskPhone()
        }
    }

    override fun initListener() {
        val root = requireView()
        val etPhone = root.findViewById<AppCompatEditText>(R.id.mEtPhoneNumber)
        val etPhoneCode = root.findViewById<AppCompatEditText>(R.id.mEtPhoneCode)
        root.findViewById<AppCompatTextView>(R.id.mTvObtainPhoneCode).click {
            // Only emptiness is checked here; any number format rules are left to the presenter or
            // server.
            if (etPhone.text.isNullOrEmpty()) {
                ToastUtils.show("手机号不能为空")
                return@click
            }
            mPresenter.obtainPhoneCode(etPhone.text.toString())
        }
        root.findViewById<AppCompatTextView>(R.id.mTvConfirm).click {
            if (etPhone.text.isNullOrEmpty() || etPhoneCode.text.isNullOrEmpty()) {
                ToastUtils.show("手机号和验证码不能为空")
                return@click
            }
            // The number is captured before the request, so onSuccess saves the submitted value
            // even if the field changes while the request is in flight.
            val phone = etPhone.text.toString()
            val params = HttpParams()
            params.put("phone", phone)
            params.put("mobileCode", etPhoneCode.text.toString())
            hideSoftInput()
            showLoadingDialog()
            // Unlike the reset step, this request is not bound to the lifecycle, so callbacks can
            // arrive after the fragment is detached. That is why the dialog and pop calls are
            // guarded by isAdded.
            HttpRequestFactory.buildRequest(
                url = "${AppConstants.baseUrl}/mine/phone/upd",
                clazz = ApiResult::class.java,
                params = params
            ).compose(SchedulerTransformer()).subscribe(object : ResponseObserver<ApiResult>() {
                override fun onSuccess(response: Response<ApiResult>) {
                    if (isAdded) hideLoadingDialog(null)
                    // The account update and save run even when the page is no longer attached, so
                    // the new number is kept either way.
                    AccountManager.instance.account?.let {
                        it.phone = phone
                        AccountManager.instance.saveAccount(it)
                    }
                    ToastUtils.show("修改成功")
                    if (isAdded) pop()
                }

                override fun onFailure(e: Throwable, msg: String) {
                    if (isAdded) hideLoadingDialog(null)
                    ToastUtils.show(msg)
                }
            })
        }
    }

    override fun obtainPhoneCodeSuccess() {
        ToastUtils.show("验证码已发送，请注意查收")
        val tvObtain = requireView().findViewById<AppCompatTextView>(R.id.mTvObtainPhoneCode)
        // The three callbacks run at start, on each tick and at the end. They disable the button,
        // show the remaining seconds, then re-enable it and restore its label.
        mCountDownHelper.startCountDown(mLifecycleProvider, {
            tvObtain.isEnabled = false
        }, {
            tvObtain.text = mContext.getString(R.string.count_down_remain_second, it)
        }, {
            tvObtain.isEnabled = true
            tvObtain.text = mContext.getString(R.string.obtain_phone_code)
        })
    }

    override fun onCreateFragmentAnimator() = CustomHorizontalAnimator()

    override fun supportStatusBarDarkFont() = true

    override fun supportSwipeBack() = true
}
