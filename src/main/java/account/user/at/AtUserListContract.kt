/*
 * Declares the @-user list contract: the model exposes two separate requests, the @-user list and
 * the attention list, which the presenter combines before calling obtainAtUserListSuccess.
 */
package account.user.at

import com.tormeto.alnenor.model.mine.AtUserList
import com.tormeto.alnenor.model.mine.AttentionList
import app.mvp.BaseView
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface AtUserListContract {
    interface Model : app.mvp.Model {

        fun requestAtUserList(): Observable<Response<AtUserList>>

        fun requestAttentionList(): Observable<Response<AttentionList>>
    }

    interface View : BaseView {

        fun obtainAtUserListSuccess(atUserList: AtUserList)
    }

    interface Presenter {

        fun obtainAtUserList()
    }
}
