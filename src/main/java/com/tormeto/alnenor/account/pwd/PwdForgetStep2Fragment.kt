/*
 * Second step of a password reset: it reads the phone number and verification code from the
 * fragment arguments, takes a new password from the user and posts all three to the reset
 * endpoint. A success response closes the flow, and a failure shows the returned message and
 * leaves the screen open.
 */
package com.tormeto.alnenor.account.pwd

import app.account.R
import com.hjq.toast.ToastUtils
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.ui.base.SupportFragment
import app.config.AppConstants
import app.util.SimpleTextWatcher
import app.util.setOnSingleClickListener
import app.lib.net.HttpRequestFactory
import app.lib.net.ResponseObserver
import kotlinx.android.synthetic.main.account_fragment_forget_pwd_step2_old.*

class PwdForgetStep2Fragment : SupportFragment() {

    // A missing argument or key falls back to an empty string, and that value is still sent
    // unchanged in the request.
    private val mPhoneNumber by lazy {
        arguments?.getString("phone_number", "") ?: ""
    }

    private val mPhoneCode by lazy {
        arguments?.getString("phone_code", "") ?: ""
    }

    override fun initRootContainer() = R.layout.account_fragment_forget_pwd_step2_old

    override fun onCreateFragmentAnimator() = CustomHorizontalAnimator()

    override fun supportImmersionBarEnabled() = false

    override fun initListener() {
        // The confirm button is enabled only while a new password has been typed
        mEtPwd.addTextChangedListener(SimpleTextWatcher().apply {
            afterTextChanged {
                mTvConfirm.isEnabled = !it.isNullOrEmpty()
            }
        })
        mTvConfirm.setOnSingleClickListener {
            val params = HttpParams()
            params.put("phone", mPhoneNumber)
            params.put("mobileCode", mPhoneCode)
            // The password is sent exactly as typed; the only gate on the request is the non-empty
            // check above.
            params.put("newPassword", mEtPwd.text.toString())
            // Both callbacks hide this dialog, so it is dismissed whether the request succeeds or
            // fails.
            showLoadingDialog()
            HttpRequestFactory.buildRequest(
                url = AppConstants.hhyUrl + "/mine/resetPassword/upd",
                clazz = ApiResult::class.java,
                params = params
            ).subscribe(object : ResponseObserver<ApiResult>() {

                override fun onSuccess(response: Response<ApiResult>) {
                    // This fragment is hosted inside PwdForgetFragment; popping that parent closes
                    // the whole reset flow.
                    hideLoadingDialog(null)
                    ToastUtils.show("重置密码成功")
                    (parentFragment as PwdForgetFragment).pop()
                }

                override fun onFailure(e: Throwable, msg: String) {
                    hideLoadingDialog(null)
                    // The fragment stays open here, so the user can edit the password and tap
                    // confirm again.
                    ToastUtils.show(msg)
                }
            })
        }
    }
}
