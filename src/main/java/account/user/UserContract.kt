/*
 * Declares the user-info contract: the model fetches an Account by user id, the presenter triggers
 * that fetch, and the view receives the result.
 */
package account.user

import com.tormeto.alnenor.model.mine.Account
import app.mvp.BaseView
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface UserContract {
    interface Model : app.mvp.Model {

        fun requestUserInfo(userId: Long): Observable<Response<Account>>
    }

    interface View : BaseView {

        fun obtainUserInfoSuccess(userInfo: Account)
    }

    interface Presenter {

        fun obtainUserInfo(userId: Long)
    }
}
