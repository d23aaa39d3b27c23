/*
 * Supplies the add-pet network streams through the account API. Creating a pet chains an avatar
 * upload ahead of the create request.
 */
package account.pet

import account.countdown.MineApi as AccountApi
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.VarietyList
import io.reactivex.Observable
import app.core.AppEnv
import app.mvp.BaseModel
import app.upload.MediaManager
import java.io.File

class PetModel : BaseModel<AccountApi>(), PetContract.Model {

    override fun obtainApi(): AccountApi = AccountApi()

    override fun obtainPetVarieties(popular: Int): Observable<Response<VarietyList>> {
        return api.getPetVarieties(popular)
    }

    /**
     * On entry pet.headUrl must be a local file path. It is overwritten with the uploaded address
     * before addPet runs, so the caller's Pet changes. If the upload fails, addPet is never
     * called.
     */
    override fun createPet(pet: Pet): Observable<Response<Pet>> {
        // 先上传头像，再用上传后的地址创建宠物
        return MediaManager.uploadFile(
                AppEnv.getApplication(),
                File(pet.headUrl),
                System.currentTimeMillis().toString())
                .flatMap { url ->
                    pet.headUrl = url
                    api.addPet(pet)
                }
    }
}
