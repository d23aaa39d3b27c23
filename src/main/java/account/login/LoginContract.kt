/*
 * Declares the presenter, view and model roles for phone-code, SMS, password and third-party
 * login. The presenter takes user input and calls the model. The model returns Observables of HTTP
 * responses. Results go back to the view through its success callbacks, or through BaseView for
 * errors. The presenter takes a SHARE_MEDIA for third-party login, while the model takes a numeric
 * platform code.
 */
package account.login

import com.umeng.socialize.bean.SHARE_MEDIA
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.Session
import app.mvp.BaseView
import app.mvp.Model as MvpModel
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface LoginContract {

    interface Presenter {

        /**
         * openId and source default to null, so plain phone login can omit them.
         */
        fun obtainPhoneCode(phoneNumber: String, openId: String? = null, source: Int? = null)

        fun loginBySms(
            phoneNumber: String,
            phoneCode: String,
            openId: String? = null,
            source: Int? = null
        )

        fun loginByPwd(phoneNumber: String, pwd: String)

        fun thirdLogin(appOpenId: String, loginType: SHARE_MEDIA)
    }

    interface View : BaseView {

        fun obtainPhoneCodeSuccess()

        fun loginSuccess()

        /**
         * Gets back the same openId and platform that were passed to thirdLogin, together with the
         * returned session.
         */
        fun thirdLoginResult(openId: String, session: Session, loginType: SHARE_MEDIA)
    }

    interface Model : MvpModel {

        fun obtainPhoneCode(
            phoneNumber: String,
            openId: String?,
            source: Int?
        ): Observable<Response<ApiResult>>

        fun loginBySms(
            phoneNumber: String,
            phoneCode: String,
            openId: String?,
            source: Int?
        ): Observable<Response<Session>>

        fun loginByPwd(
            phoneNumber: String,
            pwd: String
        ): Observable<Response<Session>>

        /**
         * loginType is the numeric platform code, not the SHARE_MEDIA enum.
         */
        fun thirdLogin(
            appOpenId: String,
            loginType: Int
        ): Observable<Response<Session>>
    }
}
