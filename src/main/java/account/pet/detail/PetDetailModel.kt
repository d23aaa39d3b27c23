/*
 * Maps each detail-screen request directly to one account API call. Only the avatar update
 * combines two calls.
 */
package account.pet.detail

import account.countdown.MineApi as AccountApi
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.VarietyList
import io.reactivex.Observable
import app.core.AppEnv
import app.mvp.BaseModel
import app.upload.MediaManager
import java.io.File

class PetDetailModel : BaseModel<AccountApi>(), PetDetailContract.Model {

    override fun obtainApi(): AccountApi = AccountApi()

    override fun obtainPetVarieties(popular: Int): Observable<Response<VarietyList>> {
        return api.getPetVarieties(popular)
    }

    /**
     * Unlike PetModel.createPet, the image comes from the avatar argument, not from pet.headUrl.
     * After a successful upload, headUrl on the caller's Pet is overwritten and updatePet sends
     * the whole object. A failed upload skips updatePet, and a failed updatePet leaves headUrl
     * already changed.
     */
    override fun updatePetAvatar(pet: Pet, avatar: File): Observable<Response<ApiResult>> {
        // 先上传头像，再用上传后的地址更新宠物信息
        return MediaManager.uploadFile(
                AppEnv.getApplication(),
                avatar,
                System.currentTimeMillis().toString())
                .flatMap { url ->
                    pet.headUrl = url
                    api.updatePet(pet)
                }
    }

    /**
     * Sends the Pet as it is, including whatever headUrl it currently holds.
     */
    override fun updatePetInfo(pet: Pet): Observable<Response<ApiResult>> {
        return api.updatePet(pet)
    }

    override fun obtainPetInfo(petId: Long): Observable<Response<Pet>> {
        return api.getPetInfo(petId)
    }

    override fun deletePet(petId: Long): Observable<Response<ApiResult>> {
        return api.deletePet(petId)
    }
}
