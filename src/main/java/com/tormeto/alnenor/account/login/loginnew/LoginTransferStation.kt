/*
 * Entry screen for login that either opens the full LoginFragment or starts a third-party
 * authorization through the social SDK. A returned openid (or uid as fallback) goes to the
 * presenter, which calls back into thirdLoginResult. Both the LoginFragment and the
 * PhoneBindFragment are started with request code 18, so an OK result from either ends in
 * loginSuccess. mNotLogin records whether that happened, and leaving without it posts
 * EventPoster.postCode3 on destroy.
 */
package com.tormeto.alnenor.account.login.loginnew

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.shared.common.account.R
import app.reminder.thirdLogin
import app.event.EventMessage
import app.event.EventPoster
import app.lib.util.Logger
import app.util.click
import app.util.getStatusBarHeight
import app.util.instantiateFragment
import app.util.isNotNullOrEmpty
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import account.login.loginSource
import com.tormeto.alnenor.account.login.PhoneBindFragment
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import com.tormeto.alnenor.model.mine.Session
import kotlinx.android.synthetic.main.account_fragment_login_transfer_station.view.*

@Route(path = "/account/LoginTransferStation")
class LoginTransferStation : LoginPage() {
    // Cleared only in loginSuccess; it stays true when the user jumps out or a login fails, which
    // makes onDestroy post its event.
    private var mNotLogin = true

    /**
     *  三方登录 请求第三方授权
     */
    private fun thirdLogin(loginType: SHARE_MEDIA) {
        // onStart shows the loading dialog, and every other callback hides it before reporting the
        // outcome.
        mContext.thirdLogin(loginType, object : UMAuthListener {
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                hideLoadingDialog(null)
                // Null data ends the flow silently, with the dialog already hidden and no toast.
                data ?: return
                var openId = data["openid"]
                // Some platforms give no openid, so uid is tried next; a non-empty openid is kept
                // as is.
                if (!openId.isNotNullOrEmpty()) {
                    openId = data["uid"]
                }
                // The explicit null check lets the compiler smart-cast openId to String for the
                // presenter call.
                if (openId != null && openId.isNotNullOrEmpty()) {
                    Logger.info("openId = $openId")
                    mPresenter.thirdLogin(openId, loginType)
                } else {
                    ToastUtils.show(R.string.third_login_error)
                }
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                hideLoadingDialog(null)
                ToastUtils.show(R.string.third_login_error)
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                hideLoadingDialog(null)
                ToastUtils.show(R.string.third_login_cancel)
            }

            override fun onStart(platform: SHARE_MEDIA?) {
                showLoadingDialog()
            }
        })
    }

    override fun initListener() {
        // Popping here leaves mNotLogin true, so destroy still posts its event.
        requireView().mTvJump.click { pop() }
        // Request code 18 is matched in onFragmentResult.
        requireView().mLoginBtn.click { startBrotherFragmentForResult(LoginFragment(), 18) }
        requireView().mWeiBoLogin.click { thirdLogin(SHARE_MEDIA.SINA) }
        requireView().mQQLogin.click { thirdLogin(SHARE_MEDIA.QQ) }
        requireView().mWeiXinLogin.click { thirdLogin(SHARE_MEDIA.WEIXIN) }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Offsets the layout guideline by the status bar height so content starts below it.
        requireView().mLine.setGuidelineBegin(mContext.getStatusBarHeight())
    }

    override fun loginSuccess() {
        // Set before pop so the onDestroy triggered by popping does not post the not-logged-in
        // event.
        mNotLogin = false
        ToastUtils.show(R.string.login_success)
        provideBaseEvent(EventMessage(0))
        pop()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mNotLogin) {
            EventPoster.postCode3()
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Results with any other code, or a non-OK result, are ignored, which leaves the user on
        // this screen.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            loginSuccess()
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        requireView().mLoginBg?.stopScroll()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The background scrolls only while this page is visible; onSupportInvisible stops it.
        requireView().mLoginBg?.startScroll()
    }

    override fun thirdLoginResult(openId: String, session: Session, loginType: SHARE_MEDIA) {
        // A non-empty sessionId means the account already has a phone number bound. An empty one
        // sends the user to PhoneBindFragment with the openId and the loginSource mapping of the
        // platform, and its OK result returns through onFragmentResult as code 18.
        if (session.sessionId.isNotNullOrEmpty()) {
            Logger.info("已经绑定过手机号码")
            loginSuccess()
        } else {
            Logger.info("没有绑定过手机号码")
            val fragment = mContext.instantiateFragment<PhoneBindFragment>(
                PhoneBindFragment::class.java.name,
                "open_id" to openId,
                "login_type" to loginType.loginSource()
            )
            startBrotherFragmentForResult(fragment, 18)
        }
    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_login_transfer_station
    }

    override fun onCreateFragmentAnimator(): CustomVerticalAnimator {
        return CustomVerticalAnimator()
    }
}
