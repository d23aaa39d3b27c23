/*
 * Declares the account settings roles: the presenter takes an account edit or a logout, the model
 * returns the network call, and the view gets a success callback with no data.
 */
package mine.setting

import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.Account
import io.reactivex.Observable
import app.mvp.BaseView
import java.io.File

interface AccountSettingContract {

    interface View : BaseView {

        fun updateUserInfoSuccess()

        fun logoutSuccess()
    }

    interface Model : app.mvp.Model {
        /**
         * 更新用户信息
         */
        fun updateUserInfo(account: Account, headFile: File?): Observable<Response<ApiResult>>

        fun logout(): Observable<Response<ApiResult>>
    }

    interface Presenter {
        /**
         * headFile defaults to null, so the model sends only the account fields, with no image
         * upload.
         */
        fun updateUserInfo(account: Account, headFile: File? = null)

        fun logout()
    }
}
