/*
 * Declares the three roles of the reminder screen. Model returns RxJava Observables wrapping okgo
 * Responses for the paged current list, the paged history list, adding a reminder and deleting
 * one. Presenter exposes the same operations but returns nothing and takes an extra isRefresh
 * flag. View receives the results through its success callbacks, so data runs from a Presenter
 * call to a Model Observable and back to the View.
 */
package app.account.remind

import app.mvp.BaseView
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.mine.RemindBean
import com.tormeto.alnenor.model.mine.RemindListResponse
import io.reactivex.Observable

interface RemindContract {

    interface Model : app.mvp.Model {
        fun obtainRemindList(pageNo: Int, pageSize: Int): Observable<Response<RemindListResponse>>
        fun obtainHistoryRemindList(pageNo: Int, pageSize: Int): Observable<Response<RemindListResponse>>

        fun addRemind(
            remindType: Int,
            remindName: String,
            planTime: Long,
            remindTime: Long,
            repeatCycle: Int,
            petId: Long?,
            remark: String?,
            noticeMsg: String?
        ): Observable<Response<RemindBean>>

        fun deleteRemind(
            remindId: Int
        ): Observable<Response<RemindBean>>
    }

    interface View : BaseView {
        /**
         * isRefresh is never sent to the server; the Presenter hands back the flag it was called
         * with, so the View learns which request this result answers.
         */
        fun obtainRemindListSuccess(response: RemindListResponse, isRefresh: Boolean)
        fun obtainHistoryRemindListSuccess(response: RemindListResponse, isRefresh: Boolean)

        fun addRemindSuccess()

        fun deleteRemindSuccess()
    }

    interface Presenter {
        fun obtainRemindList(pageNo: Int, pageSize: Int, isRefresh: Boolean)
        fun obtainHistoryRemindList(pageNo: Int, pageSize: Int, isRefresh: Boolean)

        fun addRemind(
            remindType: Int,
            remindName: String,
            planTime: Long,
            remindTime: Long,
            repeatCycle: Int,
            petId: Long?,
            remark: String?,
            noticeMsg: String?
        )

        fun deleteRemind(remindId: Int)
    }
}
