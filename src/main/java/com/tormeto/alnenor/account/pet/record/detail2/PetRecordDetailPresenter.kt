/*
 * Drives the pet record detail screen. Loading and deleting each subscribe to a model observable
 * that is bound to the view's lifecycle and passed through the shared scheduler transformer. The
 * result then goes to the view as the body, a plain success or an error message.
 */
package com.tormeto.alnenor.account.pet.record.detail2

import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.PetRecordDetailBean
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response

class PetRecordDetailPresenter(view: PetRecordDetailContract.View) :
  BasePresenter<PetRecordDetailContract.Model, PetRecordDetailContract.View>(view),
  PetRecordDetailContract.Presenter {

  override fun provideModel(): PetRecordDetailContract.Model = PetRecordDetailModel()
  override fun obtainPetRecordDetail(recordType: Int, recordId: Int) {
    model
      .fetchPetRecordDetail(recordType, recordId)
      .compose(view.lifecycleProvider().bindToLifecycle())
      .compose(SchedulerTransformer())
      .subscribe(object : LoadingObserver<PetRecordDetailBean>(view) {
        override fun onSuccess(response: Response<PetRecordDetailBean>) {
          view.obtainPetRecordDetailSuccess(response.body())
        }

        // Failures pass only the message text to the view.
        override fun onFailure(e: Throwable, msg: String) {
          view.showMessage(msg)
        }
      })
  }

  /**
   * Takes the same type and id pair as the fetch, but nothing ties the two calls together, so they
   * may run in any order.
   */
  override fun deletePetRecord(recordType: Int, recordId: Int) {
    model
      .deletePetRecord(recordType, recordId)
      .compose(view.lifecycleProvider().bindToLifecycle())
      .compose(SchedulerTransformer())
      .subscribe(object : LoadingObserver<ApiResult>(view) {
        override fun onSuccess(response: Response<ApiResult>) {
          // The ApiResult body is ignored; reaching onSuccess alone tells the view the deletion
          // succeeded.
          view.deletePetRecordSuccess()
        }

        override fun onFailure(e: Throwable, msg: String) {
          view.showMessage(msg)
        }
      })
  }
}
