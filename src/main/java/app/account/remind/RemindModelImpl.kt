/*
 * Implements the reminder Model by forwarding each call to a MineApi request, with its arguments
 * unchanged and in the same order, and returning that Observable as is; no mapping, caching or
 * error handling happens here.
 */
package app.account.remind

import account.countdown.MineApi
import app.mvp.BaseModel
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.mine.RemindBean
import com.tormeto.alnenor.model.mine.RemindListResponse
import io.reactivex.Observable

class RemindModelImpl : BaseModel<MineApi>(), RemindContract.Model {

    override fun obtainRemindList(pageNo: Int, pageSize: Int): Observable<Response<RemindListResponse>> {
        return api.getRemindList(pageNo, pageSize)
    }

    override fun obtainHistoryRemindList(pageNo: Int, pageSize: Int): Observable<Response<RemindListResponse>> {
        return api.getRemindHistory(pageNo, pageSize)
    }

    override fun addRemind(
        remindType: Int,
        remindName: String,
        planTime: Long,
        remindTime: Long,
        repeatCycle: Int, petId: Long?,
        remark: String?,
        noticeMsg: String?
    ): Observable<Response<RemindBean>> {
        return api.addRemind(
            remindType,
            remindName,
            planTime,
            remindTime,
            repeatCycle,
            petId,
            remark,
            noticeMsg
        )
    }

    /**
     * Declared to yield a RemindBean response, though the Presenter ignores its body and only
     * signals success.
     */
    override fun deleteRemind(remindId: Int): Observable<Response<RemindBean>> {
        return api.deleteRemind(remindId)
    }

    /**
     * Builds a new MineApi on each call.
     */
    override fun obtainApi(): MineApi {
        return MineApi()
    }
}
