/*
 * Declares the MVP contract for following and fan lists: the model returns network observables,
 * and the presenter passes each loaded page to the view with a refresh flag. Only the attention
 * list takes a user id.
 */
package account.relation

import com.tormeto.alnenor.model.mine.AttentionList
import com.tormeto.alnenor.model.mine.FansList
import app.mvp.BaseView
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface RelationContract {
  interface View: BaseView{
    fun obtainAttentionListSuccess(attentionList: AttentionList,isRefresh: Boolean)
    fun obtainFansListSuccess(fansList: FansList,isRefresh: Boolean)
  }
  interface Model: app.mvp.Model{
    fun fetchAttentionList(userId: Long?,pageNo: Int,pageSize: Int): Observable<Response<AttentionList>>
    fun fetchFansList(pageNo: Int,pageSize: Int):Observable<Response<FansList>>
  }
  interface Presenter{
    /**
     * A caller may omit userId, and the presenter's override inherits this null default.
     */
    fun obtainAttentionList(userId: Long? = null,pageNo: Int,pageSize: Int,isRefresh: Boolean)
    fun obtainFansList(pageNo: Int,pageSize: Int,isRefresh: Boolean)
  }
}
