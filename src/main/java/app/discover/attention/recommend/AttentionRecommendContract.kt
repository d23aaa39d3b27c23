/*
 * Declares the contract for the paged recommended-users list: the Presenter requests a page from
 * the Model and hands its body to the View with the isRefresh flag.
 */
package app.discover.attention.recommend

import app.mvp.BaseView
import com.tormeto.alnenor.model.mine.RecommendUserList
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface AttentionRecommendContract {

    interface View: BaseView {
        fun obtainRecommendUserListSuccess(recommendUserList: RecommendUserList, isRefresh: Boolean)
    }

    interface Model: app.mvp.Model {
        fun fetchRecommendUsers(pageNo: Int, pageSize: Int): Observable<Response<RecommendUserList>>
    }

    interface Presenter {
        fun obtainRecommendUserList(pageNo: Int, pageSize: Int, isRefresh: Boolean)
    }
}
