/*
 * Declares the MVP contract for adding a pet. The presenter asks for varieties or creates a pet,
 * the model returns the network streams, and the view receives the results.
 */
package account.pet

import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.VarietyList
import io.reactivex.Observable
import app.mvp.BaseView

interface PetContract {
    interface Presenter {
        fun obtainAllPetVarieties() // 获取全部品种
        fun obtainPetVarieties()
        fun createPet(pet: Pet)
    }

    interface Model : app.mvp.Model {
        /**
         * popular is forwarded unchanged to the variety request. The presenter only ever sends 1
         * or 0.
         */
        fun obtainPetVarieties(popular: Int): Observable<Response<VarietyList>> // 获取宠物品种
        fun createPet(pet: Pet): Observable<Response<Pet>>
    }

    interface View : BaseView {
        /**
         * The list may be null, because it is taken directly from the response body.
         */
        fun obtainPetVarietiesSuccess(list: List<VarietyList.PetVariety>?) // 获取品种成功

        fun createPetSuccess(pet: Pet)
    }
}
