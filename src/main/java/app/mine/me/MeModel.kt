/*
 * Supplies the me feature's data as Observables, passing each request straight to MineApi unless a
 * system info is already supplied.
 */
package app.mine.me

import account.countdown.MineApi
import app.mvp.BaseModel
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.mine.SignInfo
import com.tormeto.alnenor.model.mine.SystemInfo
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class MeModel : BaseModel<MineApi>(), MeContract.Model {

    /**
     * Builds a new MineApi on each call; the request methods reach the API through the inherited
     * api property.
     */
    override fun obtainApi(): MineApi {
        return MineApi()
    }

    // A system info already at hand is wrapped instead of being requested again.
    override fun requestSystemInfo(systemInfo: SystemInfo?) = when (systemInfo) {
        // Only a null argument fetches; otherwise one successful Response is emitted that carries
        // the given object and no underlying call.
        null -> api.getSystemInfo()
        else -> Observable.just(Response.success(false, systemInfo, null, null))
    }.run { this }

    override fun requestUserInfo(): Observable<Response<Account>> {
        return api.getUserInfo()
    }

    override fun requestSign(): Observable<Response<SignInfo>> {
        return api.signIn()
    }

    override fun requestSignInfo(): Observable<Response<SignInfo>> {
        return api.getSignInfo()
    }
}
