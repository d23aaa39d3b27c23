/*
 * Defines the MVP roles for the me feature: the Model turns each request into an Observable of a
 * Response, the Presenter starts those requests, and the View receives their results. Each
 * Presenter method pairs with one Model request and one View callback, and only
 * obtainSignInfoSuccess accepts a null result.
 */
package app.mine.me

import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.mine.SignInfo
import com.tormeto.alnenor.model.mine.SystemInfo
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface MeContract {

    interface Model : app.mvp.Model {
        fun requestSystemInfo(systemInfo: SystemInfo?): Observable<Response<SystemInfo>>
        fun requestUserInfo(): Observable<Response<Account>>
        fun requestSign(): Observable<Response<SignInfo>>
        fun requestSignInfo(): Observable<Response<SignInfo>>
    }

    interface View : app.mvp.BaseView {
        fun obtainSystemInfoSuccess(systemInfo: SystemInfo, jumpFragment: Boolean)
        fun obtainUserInfoSuccess(account: Account, fromCache: Boolean)
        fun doSignSuccess(signInfo: SignInfo)
        fun obtainSignInfoSuccess(signInfo: SignInfo?)
    }

    interface Presenter {
        fun obtainSystemInfo(systemInfo: SystemInfo? = null, jumpFragment: Boolean)
        fun obtainUserInfo()
        fun doSign()
        fun obtainSignInfo()
    }

}
