package account.user.at

import com.tormeto.alnenor.model.mine.AtUserList
import com.tormeto.alnenor.model.mine.AttentionList
import app.mvp.BaseView
import d.o.a.m.f_2
import f.a.b0

interface AtUserListContract {
    interface Model : app.lib.mvp.Model {

        fun requestAtUserList(): b0<f_2<AtUserList>>

        /**
         * The presenter pairs this with requestAtUserList through AtUserListZipper to fill the
         * AtUserList's attention list.
         */
        fun requestAttentionList(): b0<f_2<AttentionList>>
    }

    interface View : BaseView {

        fun obtainAtUserListSuccess(atUserList: AtUserList)
    }

    interface Presenter {

        fun obtainAtUserList()
    }
}
