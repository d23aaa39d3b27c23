/*
 * Declares the MVP contract for one pet record's detail screen. Fetching and deleting are both
 * keyed by record type and record id. The view learns of a deletion only as a success callback
 * with no payload.
 */
package com.tormeto.alnenor.account.pet.record.detail2

import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.PetRecordDetailBean
import app.mvp.BaseView
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface PetRecordDetailContract {

  interface Model : app.mvp.Model {
    fun fetchPetRecordDetail(recordType: Int, recordId: Int): Observable<Response<PetRecordDetailBean>>
    fun deletePetRecord(recordType: Int, recordId: Int): Observable<Response<ApiResult>>

  }

  interface View : BaseView {
    fun obtainPetRecordDetailSuccess(detail: PetRecordDetailBean)
    fun deletePetRecordSuccess()
  }

  interface Presenter {

    fun obtainPetRecordDetail(recordType: Int, recordId: Int)

    fun deletePetRecord(recordType: Int, recordId: Int)
  }

}
