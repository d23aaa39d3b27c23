/*
 * Implements the login model by handing each request straight to MineApi. It returns the API
 * Observable unchanged, with no mapping, threading or error handling. Those steps belong to the
 * presenter.
 */
package account.login

import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.Session
import account.countdown.MineApi
import app.mvp.BaseModel
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class LoginModel : BaseModel<MineApi>(), LoginContract.Model {

    /**
     * Returns a new MineApi each time it is called.
     */
    override fun obtainApi() = MineApi()
    override fun loginByPwd(phoneNumber: String, pwd: String): Observable<Response<Session>> {
        return api.loginByPassword(phoneNumber, pwd)
    }

    override fun obtainPhoneCode(
        phoneNumber: String,
        openId: String?,
        source: Int?
    ): Observable<Response<ApiResult>> {
        return api.sendLoginCode(phoneNumber, openId, source)
    }

    override fun loginBySms(
        phoneNumber: String,
        phoneCode: String,
        openId: String?,
        source: Int?
    ): Observable<Response<Session>> {
        return api.loginBySms(phoneNumber, phoneCode, openId, source)
    }

    override fun thirdLogin(appOpenId: String, loginType: Int): Observable<Response<Session>> {
        // Every third-party platform goes through loginByWeixin; only the numeric loginType tells
        // them apart.
        return api.loginByWeixin(appOpenId, loginType)
    }
}
