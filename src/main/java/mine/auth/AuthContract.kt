/*
 * Defines the model, view and presenter roles for the real-name authentication screen. Each
 * presenter call maps to a model method returning an Observable of a network Response and to a
 * matching view callback.
 */
package mine.auth

import android.content.Context
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.AuthBean
import io.reactivex.Observable
import app.mvp.BaseView
import java.io.File

interface AuthContract {

    interface Model : app.mvp.Model {

        fun obtainAuthInfo() : Observable<Response<AuthBean>>;

        fun saveAuthInfo(authInfo: AuthBean): Observable<Response<ApiResult>>;

        fun uploadIdCard(context: Context, idCardFile: File): Observable<Response<String>>
    }

    interface View : BaseView {

        fun obtainAuthInfoSuccess(authBean: AuthBean)

        fun saveAuthInfoSuccess()

        /**
         * The model's upload has no side parameter, so the presenter passes front through to here.
         */
        fun uploadIdCardSuccess(url: String, front: Boolean)

    }

    interface Presenter {

        fun obtainAuthInfo()

        fun saveAuthInfo(authInfo : AuthBean)

        fun uploadIdCard(context: Context, idCardFile: File, front: Boolean)


    }

}
