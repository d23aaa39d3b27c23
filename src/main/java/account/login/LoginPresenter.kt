/*
 * Drives the login flows. Each method asks the model for an Observable and, for logins, saves the
 * returned session in a map step. It then binds the chain to the view's lifecycle until ON_DESTROY
 * and applies SchedulerTransformer. Finally it subscribes with a LoadingObserver that passes
 * success to the view and failure messages to showMessage. Because saving happens in map, upstream
 * of the subscriber, the session is stored before the view hears of success.
 */
package account.login

import androidx.lifecycle.Lifecycle
import com.umeng.socialize.bean.SHARE_MEDIA
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.ApiResultHelper
import com.tormeto.alnenor.model.mine.Session
import app.util.isNotNullOrEmpty
import app.account.AccountManager
import app.mvp.BasePresenter
import app.lib.net.SchedulerTransformer
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response
import io.reactivex.functions.Function

class LoginPresenter(view: LoginContract.View) :
    BasePresenter<LoginContract.Model, LoginContract.View>(view),
    LoginContract.Presenter {

    override fun provideModel(): LoginContract.Model = LoginModel()

    override fun obtainPhoneCode(phoneNumber: String, openId: String?, source: Int?) {
        // No session is involved here, so there is no save step.
        model.obtainPhoneCode(phoneNumber, openId, source)
            .compose(view.lifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<ApiResult>(view) {
                override fun onSuccess(response: Response<ApiResult>) {
                    val apiResult = response.body()
                    // A delivered response can still carry a failed ApiResult; in that case the
                    // API's message is shown instead of reporting success.
                    if (apiResult.isSuccess()) {
                        view.obtainPhoneCodeSuccess()
                    } else {
                        view.showMessage(ApiResultHelper.getMsg(apiResult))
                    }
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun loginBySms(phoneNumber: String, phoneCode: String, openId: String?, source: Int?) {
        model.loginBySms(phoneNumber, phoneCode, openId, source)
            .map(SaveSessionOnSmsLogin)
            .compose(view.lifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<Session>(view) {
                override fun onSuccess(response: Response<Session>) {
                    // The response body is not read again; the map step has already saved it.
                    view.loginSuccess()
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun loginByPwd(phoneNumber: String, pwd: String) {
        model.loginByPwd(phoneNumber, pwd)
            .map(SaveSessionOnPwdLogin)
            .compose(view.lifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<Session>(view) {
                override fun onSuccess(response: Response<Session>) {
                    view.loginSuccess()
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun thirdLogin(appOpenId: String, loginType: SHARE_MEDIA) {
        // The model needs the numeric code, while the view later gets the original enum. For
        // example, SHARE_MEDIA.QQ is sent as 2.
        val loginPlatform = loginType.loginSource()

        model.thirdLogin(appOpenId, loginPlatform)
            .map(SaveSessionOnThirdLogin)
            .compose(view.lifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<Session>(view) {
                override fun onSuccess(response: Response<Session>) {
                    // The view gets back the openId and platform it started with, plus the
                    // session, which may not have been saved if its sessionId was empty.
                    view.thirdLoginResult(appOpenId, response.body(), loginType)
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    /**
     * These mappers are stateless singletons that save the body and pass the response through
     * unchanged, so downstream still gets the full Response.
     */
    private object SaveSessionOnPwdLogin : Function<Response<Session>, Response<Session>> {
        override fun apply(response: Response<Session>): Response<Session> {
            AccountManager.instance.saveSession(response.body())
            return response
        }
    }

    private object SaveSessionOnSmsLogin : Function<Response<Session>, Response<Session>> {
        override fun apply(response: Response<Session>): Response<Session> {
            AccountManager.instance.saveSession(response.body())
            return response
        }
    }

    private object SaveSessionOnThirdLogin :
        Function<Response<Session>, Response<Session>> {
        override fun apply(response: Response<Session>): Response<Session> {
            val session = response.body()
            // The session is saved only when sessionId is non-empty. A session with an empty
            // sessionId still reaches thirdLoginResult, but AccountManager never sees it.
            if (isNotNullOrEmpty(session.sessionId)) {
                AccountManager.instance.saveSession(session)
            }
            return response
        }
    }
}

/**
 * 三方平台在接口里的编号 (source)：QQ 为 2，新浪微博为 3，其余 (微信) 为 1。
 * 三方登录与绑定手机号时都按它传 source
 */
fun SHARE_MEDIA.loginSource(): Int = when (this) {
    SHARE_MEDIA.QQ -> 2
    SHARE_MEDIA.SINA -> 3
    else -> 1
}
