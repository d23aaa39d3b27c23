/*
 * Runs the second step of a password reset, in which the user sets a new password for a phone
 * number and verification code that the host hands over through init. Typing in the password field
 * resizes its text and passes the text to isValidPwd on the complete button, and the eye controls
 * switch between hidden and visible input. Tapping complete posts the phone, the code and the
 * typed password to the reset endpoint. On success, control returns to the parent
 * ForgetPwdFragment through complete(). init must run before that tap, or the request carries the
 * empty defaults.
 */
package com.tormeto.alnenor.account.pwd

import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.util.SimpleTextWatcher
import app.util.changeTextSizeWhenTextChange
import app.util.isValidPwd
import app.util.onClick
import app.util.switchPwdInputType
import com.alnenor.R
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.account.login.loginnew.LoginPage
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.ui.widget.ClearEditText
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class ForgetPwdStep2Fragment : LoginPage() {

    /**
     * Set only by init and read when the complete button is tapped, where it is sent as "phone".
     */
    private var mPhoneNumber: String = ""

    private var mPhoneCode = ""

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initRootContainer() = R.layout.account_fragment_forget_pwd_step2

    /**
     * The values are stored in fields rather than fragment arguments, so they are lost if the
     * fragment is recreated without init being called again.
     */
    fun init(phoneNumber: String, phoneCode: String) {
        mPhoneNumber = phoneNumber
        mPhoneCode = phoneCode
    }

    override fun initListener() {
        // The watcher looks the views up again on every change, so it needs the fragment's view to
        // exist whenever text changes.
        requireView().findViewById<ClearEditText>(R.id.mEtPwd).addTextChangedListener(SimpleTextWatcher().apply {
            onAfterTextChanged {

                requireView().findViewById<ClearEditText>(R.id.mEtPwd).changeTextSizeWhenTextChange(14F, 25F)
                requireView().findViewById<AppCompatTextView>(R.id.mTvComplete).isValidPwd(it)
            }
        })

        // Both the eye container and the icon call the same toggle, so a tap on either flips
        // visibility once.
        requireView().findViewById<FrameLayout>(R.id.mFlEye).onClick { switchPwdInputType() }
        requireView().findViewById<AppCompatImageView>(R.id.mIvEye).onClick { switchPwdInputType() }

        requireView().findViewById<AppCompatTextView>(R.id.mTvComplete).onClick {
            val params = HttpParams()
            params.put("phone", mPhoneNumber)
            params.put("mobileCode", mPhoneCode)
            // The password is read at tap time, so it is whatever the field holds then, whatever
            // isValidPwd last reported.
            params.put("newPassword", requireView().findViewById<ClearEditText>(R.id.mEtPwd).text.toString())
            showLoadingDialog()

            val url = "${AppConstants.hhyUrl}/mine/resetPassword/upd"
            // The request is bound to the page lifecycle first and then passed through the
            // scheduler transformer.
            HttpRequestFactory.buildRequest(url = url, clazz = ApiResult::class.java, params = params)
                .compose(mLifecycleProvider.bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<ApiResult>() {
                    override fun onSuccess(response: Response<ApiResult>) {
                        hideLoadingDialog(null)
                        (parentFragment as ForgetPwdFragment).complete()
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        hideLoadingDialog(null)
                        ToastUtils.show(msg)
                    }
                })
        }
    }

    /**
     * The icon's selected flag is the only record of visibility. For example, if it is false,
     * false is passed to the field, and then the icon becomes selected.
     */
    private fun switchPwdInputType() {
        val selected = requireView().findViewById<AppCompatImageView>(R.id.mIvEye).isSelected
        requireView().findViewById<ClearEditText>(R.id.mEtPwd).switchPwdInputType(selected)
        requireView().findViewById<AppCompatImageView>(R.id.mIvEye).isSelected = !selected
    }
}
