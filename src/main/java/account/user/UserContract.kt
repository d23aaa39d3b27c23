package account.user

import com.tormeto.alnenor.model.mine.Account
import app.mvp.BaseView
import d.o.a.m.f_2
import f.a.b0

interface UserContract {
    interface Model : app.lib.mvp.Model {

        fun requestUserInfo(userId: Long): b0<f_2<Account>>
    }

    interface View : BaseView {

        /**
         * Receives only the unwrapped Account; failures reach the view through BaseView's
         * showMessage instead.
         */
        fun obtainUserInfoSuccess(userInfo: Account)
    }

    interface Presenter {

        fun obtainUserInfo(userId: Long)
    }
}
