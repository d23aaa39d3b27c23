/*
 * Builds the account update request, putting an optional head image upload in front of it, and
 * forwards logout to MineApi.
 */
package mine.setting

import account.countdown.MineApi
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.Account
import io.reactivex.Observable
import app.core.AppEnv
import app.mvp.BaseModel
import app.upload.MediaManager
import java.io.File

class AccountSettingModel : BaseModel<MineApi>(), AccountSettingContract.Model {
    override fun obtainApi(): MineApi = MineApi()
    /**
     * The account passed in is changed in place: after a successful upload its headUrl holds the
     * returned url, which the caller's object also shows.
     */
    override fun updateUserInfo(account: Account, headFile: File?): Observable<Response<ApiResult>> {
        val result: Observable<Response<ApiResult>>
        if (headFile == null) {
            result = api.updateAccount(account)
        } else {
            // Upload the new head image first, then save the account with its url
            result = MediaManager.uploadFile(AppEnv.getApplication(), headFile, System.currentTimeMillis().toString())
                    .flatMap { url ->
                        account.headUrl = url
                        // If the upload fails, this flatMap never runs and no account update is
                        // sent.
                        api.updateAccount(account)
                    }
        }
        return result
    }

    override fun logout(): Observable<Response<ApiResult>> = api.logout()

}
