/*
 * Implements the @-user list model with two independent MineApi calls that the presenter zips
 * together, so neither request depends on the other's result.
 */
package account.user.at

import com.tormeto.alnenor.model.mine.AtUserList
import com.tormeto.alnenor.model.mine.AttentionList
import account.countdown.MineApi
import app.mvp.BaseModel
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class AtUserListModel : BaseModel<MineApi>(), AtUserListContract.Model {

    override fun requestAtUserList(): Observable<Response<AtUserList>> {
        return api.getAtUserList()
    }

    override fun requestAttentionList(): Observable<Response<AttentionList>> {
        // This call always passes null, 1 and 100, so callers cannot vary this request.
        return api.getAttentionList(null, 1, 100)
    }

    override fun obtainApi(): MineApi {
        return MineApi()
    }
}
