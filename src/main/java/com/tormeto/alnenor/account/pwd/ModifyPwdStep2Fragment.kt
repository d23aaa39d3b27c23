package com.tormeto.alnenor.account.pwd

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.account.R
import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.util.SimpleTextWatcher
import com.tormeto.alnenor.common.util.click
import com.tormeto.alnenor.common.util.isNotNullOrEmpty
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.ui.base.SupportFragment
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class ModifyPwdStep2Fragment : SupportFragment() {

    /**
     * Falls back to "" when arguments or the "phone_code" entry are absent, so the request still
     * sends a non-null mobileCode.
     */
    private val mPhoneCode: String by lazy {
        arguments?.getString("phone_code", "")
            ?: ""
    }

    override fun initListener() {
        requireView().findViewById<AppCompatEditText>(R.id.mEtNewPwd)
            .addTextChangedListener(SimpleTextWatcher().apply {
                // Confirm is enabled only when both fields are non-empty; each watcher checks the
                // other field because either may be edited last.
                setAfterTextChanged {
                    requireView().findViewById<AppCompatTextView>(R.id.mTvConfirm).isEnabled =
                        it != null && it.isNotEmpty() && requireView().findViewById<AppCompatEditText>(
                            R.id.mEtNewPwdConfirm
                        ).text.isNotNullOrEmpty()
                }
            })
        requireView().findViewById<AppCompatEditText>(R.id.mEtNewPwdConfirm)
            .addTextChangedListener(SimpleTextWatcher().apply {
                setAfterTextChanged {
                    requireView().findViewById<AppCompatTextView>(R.id.mTvConfirm).isEnabled =
                        it != null && it.isNotEmpty() && requireView().findViewById<AppCompatEditText>(
                            R.id.mEtNewPwd
                        ).text.isNotNullOrEmpty()
                }
            })
        requireView().findViewById<AppCompatTextView>(R.id.mTvConfirm).click {
            val newPwd = requireView().findViewById<AppCompatEditText>(R.id.mEtNewPwd).text.toString()
            val confirmPwd =
                requireView().findViewById<AppCompatEditText>(R.id.mEtNewPwdConfirm).text.toString()
            // A mismatch stops here, before the loading dialog or any request.
            if (newPwd != confirmPwd) {
                ToastUtils.show("密码不一致")
                return@click
            }
            val params = HttpParams()
            params.put("newPassword", requireView().findViewById<AppCompatEditText>(R.id.mEtNewPwd).text.toString())
            params.put("mobileCode", mPhoneCode)
            // Both onSuccess and onFailure hide this dialog, so neither outcome leaves it on
            // screen.
            showLoadingDialog()
            HttpRequestFactory.buildRequest(
                url = "${AppConstants.baseUrl}/mine/setPassword/upd",
                clazz = ApiResult::class.java,
                params = params
            ).compose(SchedulerTransformer()).subscribe(object : ResponseObserver<ApiResult>() {
                override fun onSuccess(response: Response<ApiResult>) {
                    hideLoadingDialog(null)
                    ToastUtils.show("修改成功")
                }

                override fun onFailure(e: Throwable, msg: String) {
                    hideLoadingDialog(null)
                    // The failure message is shown as given, with no fallback text.
                    ToastUtils.show(msg)
                }
            })
        }
    }

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }

    override fun onBackPressedSupport(): Boolean {
        // The false flag keeps ModifyPwdStep1Fragment on the stack, so back returns to it.
        // Returning true consumes the back press.
        popTo(ModifyPwdStep1Fragment::class.java, false)
        return true
    }

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_modify_pwd_step2
    }
}
