/*
 * Runs the add-pet screen's requests. Each method takes a PetModel stream, binds it to the view's
 * lifecycle, applies SchedulerTransformer and reports to the view. Variety lookups show and hide
 * loading themselves, while pet creation passes the view to LoadingObserver. Failures end in
 * view.showMessage.
 */
package account.pet

import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.VarietyList
import app.mvp.BasePresenter
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.presenter.observer.LoadingObserver

class PetPresenter(view: PetContract.View) : BasePresenter<PetContract.Model, PetContract.View>(view), PetContract.Presenter {

    override fun provideModel(): PetContract.Model = PetModel()

    /**
     * Both variety methods go through the private overload. This one passes popular = 1, and
     * obtainPetVarieties passes 0.
     */
    override fun obtainAllPetVarieties() {
        obtainPetVarieties(1)
    }

    override fun obtainPetVarieties() {
        obtainPetVarieties(0)
    }

    override fun createPet(pet: Pet) {
        // The model's upload step writes the new address into this same Pet instance.
        model.createPet(pet)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<Pet>(view) {
                    override fun onSuccess(response: Response<Pet>) {
                        view.createPetSuccess(response.body())
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    private fun obtainPetVarieties(popular: Int) {
        // Loading is shown before subscribing, so both callbacks below must hide it.
        view.showLoading()
        model.obtainPetVarieties(popular) // 宠物品种
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<VarietyList>() {
                    override fun onSuccess(response: Response<VarietyList>) {
                        // The list, possibly null, reaches the view only through the Runnable
                        // handed to hideLoading.
                        view.hideLoading(Runnable { view.obtainPetVarietiesSuccess(response.body().list) })
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.hideLoading()
                        view.showMessage(msg)
                    }
                })
    }

}
