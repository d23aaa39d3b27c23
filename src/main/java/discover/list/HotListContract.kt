/*
 * Defines the view, model and presenter roles for the hot shared-posts list. It takes the same
 * page and size inputs as the favourites list and returns the same PublishList result.
 */
package discover.list

import com.lzy.okgo.model.Response
import app.mvp.BaseView
import app.mvp.IModel
import com.tormeto.alnenor.model.discover.PublishList
import io.reactivex.Observable

/**
 * Description:热门晒单列表
 */
interface HotListContract {
    interface View : BaseView {
        fun obtainHotListSuccess(list: PublishList, isRefresh: Boolean)
    }

    interface Model : IModel {
        fun fetchHotList(pageIndex: Int, pageSize: Int): Observable<Response<PublishList>>
    }

    interface Presenter {
        /**
         * The presenter method is named obtainPublishList here, not after the hot list, so
         * implementations must use that name.
         */
        fun obtainPublishList(page: Int, pageSize: Int, isRefresh: Boolean)
    }
}
