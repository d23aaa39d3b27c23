package account.user

import com.tormeto.alnenor.model.mine.Account
import account.countdown.MineApi
import app.mvp.BaseModel
import d.o.a.m.f_2
import f.a.b0

class UserModel : BaseModel<MineApi>(), UserContract.Model {

    override fun requestUserInfo(userId: Long): b0<f_2<Account>> {
        return api.getUserInfo(userId)
    }

    /**
     * Creates a new MineApi on each call rather than sharing one.
     */
    override fun obtainApi(): MineApi {
        return MineApi()
    }
}
