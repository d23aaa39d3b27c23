/*
 * Defines the view, model and presenter roles for the favourites list, where one paged request
 * yields a PublishList that the view receives along with a refresh flag.
 */
package discover.list

import com.lzy.okgo.model.Response
import app.mvp.BaseView
import app.mvp.IModel
import com.tormeto.alnenor.model.discover.PublishList
import io.reactivex.Observable

/**
 * Description:我的收藏
 */
interface CollectionListContract {

    interface View : BaseView {
        /**
         * isRefresh is the same flag the presenter was called with, returned unchanged so the view
         * can match the result to its request.
         */
        fun obtainCollectionListSuccess(list: PublishList, isRefresh: Boolean)
    }

    interface Model : IModel {
        fun fetchCollectionList(
            pageIndex: Int,
            pageSize: Int
        ): Observable<Response<PublishList>>
    }

    interface Presenter {
        fun obtainCollectionList(page: Int, pageSize: Int, isRefresh: Boolean)
    }
}
