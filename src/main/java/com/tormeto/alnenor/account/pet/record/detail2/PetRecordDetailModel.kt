/*
 * Backs the pet record detail contract by forwarding the type and id of each fetch or delete
 * straight to a MineApi created in obtainApi. Threading and error reporting are left to the
 * presenter.
 */
package com.tormeto.alnenor.account.pet.record.detail2

import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.PetRecordDetailBean
import account.countdown.MineApi
import app.mvp.BaseModel
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class PetRecordDetailModel : BaseModel<MineApi>(),PetRecordDetailContract.Model{

  override fun obtainApi(): MineApi = MineApi()
  override fun fetchPetRecordDetail(recordType: Int, recordId: Int): Observable<Response<PetRecordDetailBean>> =
    api.getPetRecordDetail(recordType, recordId)

  override fun deletePetRecord(recordType: Int, recordId: Int): Observable<Response<ApiResult>> =
    api.deletePetRecord(recordType, recordId)
}
