/*
 * Implements the user-info model: requestUserInfo returns MineApi's observable unchanged, and the
 * presenter adds lifecycle binding and SchedulerTransformer.
 */
package account.user

import com.tormeto.alnenor.model.mine.Account
import account.countdown.MineApi
import app.mvp.BaseModel
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class UserModel : BaseModel<MineApi>(), UserContract.Model {

    override fun requestUserInfo(userId: Long): Observable<Response<Account>> {
        return api.getUserInfo(userId)
    }

    override fun obtainApi(): MineApi {
        return MineApi()
    }
}
