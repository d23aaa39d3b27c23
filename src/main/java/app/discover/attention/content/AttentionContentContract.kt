/*
 * Declares the MVP contract for the attention content screen. The Presenter takes page requests
 * from the View and asks the Model for Observables of raw responses, and the parsed bodies go back
 * to the View's callbacks with isRefresh unchanged.
 */
package app.discover.attention.content

import app.mvp.BaseView
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.mine.AttentionContentList
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface AttentionContentContract {

    interface View : BaseView {

        fun obtainAttentionContentListSuccess(attentionContentList: AttentionContentList, isRefresh: Boolean)

        /**
         * The list may be null because the presenter forwards the response field as it is.
         */
        fun obtainRecommendUserListSuccess(recommendUsers: List<Account>?)

    }

    interface Model : app.mvp.Model {

        fun fetchAttentionContent(pageNo: Int, pageSize: Int): Observable<Response<AttentionContentList>>

        fun fetchHomeRecommend(): Observable<Response<HomeRecommendBean>>

    }

    interface Presenter {

        fun obtainAttentionContentList(pageNo: Int, pageSize: Int, isRefresh: Boolean)

        fun obtainRecommendUserList()

    }
}
