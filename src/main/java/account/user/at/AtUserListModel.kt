package account.user.at

import com.tormeto.alnenor.model.mine.AtUserList
import com.tormeto.alnenor.model.mine.AttentionList
import account.countdown.MineApi
import app.mvp.BaseModel
import d.o.a.m.f_2
import f.a.b0

class AtUserListModel : BaseModel<MineApi>(), AtUserListContract.Model {

    override fun requestAtUserList(): b0<f_2<AtUserList>> {
        return api.getAtUserList()
    }

    override fun requestAttentionList(): b0<f_2<AttentionList>> {
        // The same fixed arguments go out on every call, so no caller input reaches this request.
        return api.getAttentionList(null, 1, 100)
    }

    override fun obtainApi(): MineApi {
        return MineApi()
    }
}
