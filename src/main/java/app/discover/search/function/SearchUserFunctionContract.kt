/*
 * Declares the roles for searching users by a condition and for loading the attention list, both
 * paged by pageNum and pageSize. isRefresh is handed back to the view unchanged.
 */
package app.discover.search.function

import com.tormeto.alnenor.model.discover.SearchUserFunctionList
import com.tormeto.alnenor.model.mine.AttentionList
import app.mvp.BaseView
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface SearchUserFunctionContract {

    interface View : BaseView {

        fun searchUserResultSuccess(userList: SearchUserFunctionList, isRefresh: Boolean)

        fun obtainAttentionListSuccess(attentionList: AttentionList, isRefresh: Boolean)

    }

    interface Model : app.mvp.Model {

        fun searchUser(condition: String, pageNum: Int, pageSize: Int): Observable<Response<SearchUserFunctionList>>

        /**
         * Takes no search condition, only paging values.
         */
        fun fetchAttentionList(pageNum: Int, pageSize: Int): Observable<Response<AttentionList>>

    }

    interface Presenter {

        fun searchUserResult(condition: String, pageNum: Int, pageSize: Int, isRefresh: Boolean)

        fun obtainAttentionList(pageNum: Int, pageSize: Int, isRefresh: Boolean)

    }

}
