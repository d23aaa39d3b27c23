/*
 * Implements the authentication model: the info calls go to MineApi, and the ID card upload goes
 * to MediaManager.
 */
package mine.auth

import account.countdown.MineApi
import android.content.Context
import app.upload.MediaManager
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.AuthBean
import io.reactivex.Observable
import app.mvp.BaseModel
import java.io.File

class AuthModel : BaseModel<MineApi>(), AuthContract.Model {

    override fun obtainApi(): MineApi {
        return MineApi()
    }

    override fun obtainAuthInfo(): Observable<Response<AuthBean>> {
        return api.getRealAuth()
    }

    override fun saveAuthInfo(authInfo: AuthBean): Observable<Response<ApiResult>> {
        return api.submitRealAuth(authInfo)
    }

    override fun uploadIdCard(context: Context, idCardFile: File): Observable<Response<String>> {
        // The upload emits a plain String. FrontResponseMapper wraps it in a successful,
        // non-cached Response, so it matches the declared return type.
        return MediaManager.uploadFile( context, idCardFile)
                .map(FrontResponseMapper)
    }
}
