/*
 * Defines the roles for a list of shared posts for one user, either yourself or someone else. The
 * optional userId runs from the presenter to the model and then on to the repository.
 */
package discover.list

import com.lzy.okgo.model.Response
import app.mvp.BaseView
import app.mvp.IModel
import com.tormeto.alnenor.model.discover.PublishList
import io.reactivex.Observable

/**
 * Description:晒单列表，个人，其他人
 */
interface PublishListContract {
    interface View : BaseView {
        fun obtainPublishListSuccess(list: PublishList, isRefresh: Boolean)
    }

    interface Model : IModel {
        /**
         * Because userId is first and has a default, a caller that leaves it out must name the
         * other arguments, for example obtainPublishList(page = 1, pageSize = 20).
         */
        fun obtainPublishList(
            userId: Long? = null,
            page: Int,
            pageSize: Int
        ): Observable<Response<PublishList>>
    }

    interface Presenter {
        fun obtainPublishList(
            userId: Long? = null,
            page: Int,
            pageSize: Int,
            isRefresh: Boolean
        )
    }
}
