/*
 * Forwards each fetch straight to a MineApi created in obtainApi and returns its observable
 * unchanged, so scheduling and error handling stay in the presenter.
 */
package account.relation

import com.tormeto.alnenor.model.mine.AttentionList
import com.tormeto.alnenor.model.mine.FansList
import account.countdown.MineApi
import app.mvp.BaseModel
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class RelationModel: BaseModel<MineApi>(),RelationContract.Model{
  override fun obtainApi(): MineApi =MineApi()

  override fun fetchAttentionList(userId: Long?,pageNo: Int, pageSize: Int): Observable<Response<AttentionList>> =api.getAttentionList(userId, pageNo, pageSize)
  override fun fetchFansList(pageNo: Int, pageSize: Int): Observable<Response<FansList>> =api.getFansList(pageNo, pageSize)

}
