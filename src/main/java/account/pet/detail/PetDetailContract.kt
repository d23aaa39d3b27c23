/*
 * Declares the MVP contract for a pet's detail screen. It covers fetching, editing, changing the
 * avatar of and deleting a pet by id, plus the same variety lookups as the add flow.
 */
package account.pet.detail

import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.VarietyList
import io.reactivex.Observable
import app.mvp.BaseView
import java.io.File

interface PetDetailContract {
    interface Presenter {
        fun obtainAllPetVarieties() // 获取全部品种
        fun obtainPetVarieties()
        /**
         * avatar is a local image file. The rest of the pet's fields are sent together with the
         * new image address.
         */
        fun updatePetAvatar(pet: Pet, avatar:File)
        fun updatePetInfo(pet: Pet)
        fun obtainPetInfo(petId: Long)
        fun deletePet(petId: Long)
    }

    interface Model : app.mvp.Model {
        fun obtainPetVarieties(popular: Int): Observable<Response<VarietyList>> // 获取宠物品种
        fun updatePetAvatar(pet: Pet, avatar:File): Observable<Response<ApiResult>>
        fun updatePetInfo(pet: Pet): Observable<Response<ApiResult>>
        fun obtainPetInfo(petId: Long): Observable<Response<Pet>>
        fun deletePet(petId: Long): Observable<Response<ApiResult>>
    }

    interface View : BaseView {
        fun obtainPetVarietiesSuccess(list: List<VarietyList.PetVariety>?) // 获取品种成功
        /**
         * This is reported after either updatePetInfo or updatePetAvatar succeeds, so the view
         * cannot tell which one finished.
         */
        fun updatePetInfoSuccess() // 更新宠物信息成功

        fun obtainPetInfoSuccess(pet:Pet)

        fun deletePetSuccess()
    }
}
