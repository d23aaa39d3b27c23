package mine.auth

import account.AccountApi
import android.content.Context
import app.upload.MediaManager
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.AuthBean
import io.reactivex.Observable
import app.mvp.BaseModel
import java.io.File

class AuthModel : BaseModel<AccountApi>(), AuthContract.Model {

    override fun obtainApi(): AccountApi {
        return AccountApi()
    }

    override fun obtainAuthInfo(): Observable<Response<AuthBean>> {
        return api.getRealAuth()
    }

    override fun saveAuthInfo(authInfo: AuthBean): Observable<Response<ApiResult>> {
        return api.submitRealAuth(authInfo)
    }

    /**
     * The upload's result string is wrapped in a Response so this call fits the same observer
     * chain as the API calls.
     */
    override fun uploadIdCard(context: Context, idCardFile: File): Observable<Response<String>> {
        return MediaManager.syncPut( context, idCardFile)
                .map(FrontResponseMapper)
    }
}
