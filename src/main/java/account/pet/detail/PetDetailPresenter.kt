/*
 * Drives the pet detail screen. Each public method subscribes to one PetDetailModel stream, binds
 * it to the view's lifecycle, schedules it with SchedulerTransformer and forwards the outcome to a
 * view callback. The update, fetch, delete and avatar calls use LoadingObserver with the view,
 * while variety lookups use ResponseObserver and show and hide loading themselves. Every failure
 * path ends in view.showMessage with the observer's message.
 */
package account.pet.detail

import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.VarietyList
import app.mvp.BasePresenter
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.presenter.observer.LoadingObserver
import java.io.File

class PetDetailPresenter(view: PetDetailContract.View) : BasePresenter<PetDetailContract.Model, PetDetailContract.View>(view), PetDetailContract.Presenter {

    override fun provideModel(): PetDetailContract.Model = PetDetailModel()

    /**
     * Passes popular = 1, while obtainPetVarieties below passes 0.
     */
    override fun obtainAllPetVarieties() {
        obtainPetVarieties(1)
    }

    /**
     * Sends the pet without uploading anything. A new picture has to go through updatePetAvatar,
     * which uploads first.
     */
    override fun updatePetInfo(pet: Pet) {
        model.updatePetInfo(pet)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<ApiResult>(view) {
                    override fun onSuccess(response: Response<ApiResult>) {
                        view.updatePetInfoSuccess()
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    override fun obtainPetInfo(petId: Long) {
        model.obtainPetInfo(petId)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<Pet>(view) {
                    override fun onSuccess(response: Response<Pet>) {
                        view.obtainPetInfoSuccess(response.body())
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    override fun deletePet(petId: Long) {
        // Only the id is sent, and no local pet state is touched here.
        model.deletePet(petId)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<ApiResult>(view) {
                    override fun onSuccess(response: Response<ApiResult>) {
                        view.deletePetSuccess()
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    override fun obtainPetVarieties() {
        obtainPetVarieties(0)
    }

    override fun updatePetAvatar(pet: Pet, avatar: File) {
        // The model writes the uploaded address into pet.headUrl before the update request. This
        // Pet therefore shows the new avatar even if that later request fails.
        model.updatePetAvatar(pet, avatar)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<ApiResult>(view) {
                    override fun onSuccess(response: Response<ApiResult>) {
                        // Uses the same success callback as updatePetInfo.
                        view.updatePetInfoSuccess()
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    private fun obtainPetVarieties(popular: Int) {
        // Loading is shown before the request, so the success path and the failure path must each
        // call hideLoading.
        view.showLoading()
        model.obtainPetVarieties(popular) // 宠物品种
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<VarietyList>() {
                    override fun onSuccess(response: Response<VarietyList>) {
                        // The list, possibly null, reaches the view only through the Runnable
                        // given to hideLoading.
                        view.hideLoading(Runnable { view.obtainPetVarietiesSuccess(response.body().list) })
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.hideLoading()
                        view.showMessage(msg)
                    }
                })
    }

}
