/*
 * Drives the pet record screen by running the model's observables and reporting each outcome to
 * the view. Both calls follow the same chain: bind to the view's lifecycle, apply
 * SchedulerTransformer, then subscribe a LoadingObserver that passes success and failure back to
 * the view.
 */
package com.tormeto.alnenor.account.pet.record2

import android.content.Context
import com.lzy.okgo.model.Response
import app.mvp.BasePresenter
import app.lib.net.SchedulerTransformer
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.PetRecordBean
import app.presenter.observer.LoadingObserver

class PetRecordPresenter(view: PetRecordContract.View)
    : BasePresenter<PetRecordContract.Model, PetRecordContract.View>(view), PetRecordContract.Presenter {

    override fun provideModel(): PetRecordContract.Model {
        return PetRecordModel()
    }

    /**
     * On success the view is only told that the submit finished, and the ApiResult body is not
     * read. On failure the message from LoadingObserver is shown unchanged.
     */
    override fun submitPetRecord(context: Context, petId: Long, params: Any?, content: CharSequence) {
        model!!.submitPetRecord(context, petId, params, content)
                .compose(view!!.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<ApiResult>(view) {
                    override fun onSuccess(response: Response<ApiResult>) {
                        view!!.submitPetRecordSuccess()
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view!!.showMessage(msg)
                    }
                })
    }

    override fun obtainPetInfoAndRecordList(petId: Long) {
        model!!.obtainPetInfoAndRecordList(petId)
                .compose(view!!.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<PetRecordBean>(view) {
                    override fun onSuccess(response: Response<PetRecordBean>) {
                        // The body is the PetRecordBean built by PetRecordZipper, which holds the
                        // pet and its year-grouped records.
                        view!!.obtainPetInfoAndRecordListSuccess(response.body())
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view!!.showMessage(msg)
                    }
                })
    }

}
