/*
 * Base for login-related pages: each builds one LoginPresenter with itself as the view. Callbacks
 * a page may not need get empty bodies, and a shared loginSuccess is provided.
 */
package com.tormeto.alnenor.account.login.loginnew

import android.app.Activity
import account.login.LoginContract
import account.login.LoginPresenter
import app.event.EventMessage
import app.event.EventPoster
import com.umeng.socialize.bean.SHARE_MEDIA
import com.tormeto.alnenor.model.mine.Session
import com.tormeto.alnenor.ui.base.SupportMvpFragment

/**
 * 登录相关页面的基类 (登录、绑定手机号、重置/修改密码)：持有 LoginPresenter，
 * 子类只覆写用得到的回调
 */
abstract class LoginPage : SupportMvpFragment<LoginPresenter>(), LoginContract.View {

    override fun initPresenter(): LoginPresenter = LoginPresenter(this)

    /**
     * Empty, so a page that never requests an SMS code need not implement it.
     */
    override fun obtainPhoneCodeSuccess() {}

    /**
     * 登录成功 (会话已由 presenter 保存)：通知各页面登录成功 (code 0)，
     * 并把 RESULT_OK 交给以 startForResult 打开本页的页面
     */
    override fun loginSuccess() {
        // The event is posted before the result is set, so listeners hear of the login first.
        EventPoster.instance.post(EventMessage(0))
        setFragmentResult(Activity.RESULT_OK, null)
    }

    override fun thirdLoginResult(openId: String, session: Session, loginType: SHARE_MEDIA) {}
}
