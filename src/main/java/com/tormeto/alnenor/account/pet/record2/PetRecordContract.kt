/*
 * Defines the MVP contract for a pet record screen: the Presenter loads a pet's info and record
 * list and submits a new record, the Model returns each as an Observable of a network Response,
 * and the View receives the success callbacks.
 */
package com.tormeto.alnenor.account.pet.record2

import android.content.Context
import app.mvp.BaseView
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.PetRecordBean
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface PetRecordContract {

    interface View : BaseView {
        fun obtainPetInfoAndRecordListSuccess(t: PetRecordBean)

        fun submitPetRecordSuccess()
    }

    interface Model : app.mvp.Model {
        fun obtainPetInfoAndRecordList(petId: Long): Observable<Response<PetRecordBean>>

        fun submitPetRecord(context: Context, petId: Long, posterInUrl: Any?, content: CharSequence): Observable<Response<ApiResult>>
    }

    interface Presenter {
        fun obtainPetInfoAndRecordList(petId: Long)

        fun submitPetRecord(context: Context, petId: Long, posterInUrl: Any?, content: CharSequence)
    }

}
