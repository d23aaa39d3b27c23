/*
 * Model for a user's shared posts: it creates its own DiscoverRepository and forwards userId, page
 * and pageSize as they are to getSharedList.
 */
package discover.list

import com.lzy.okgo.model.Response
import app.discover.DiscoverRepository
import app.mvp.BaseModel
import com.tormeto.alnenor.model.discover.PublishList
import io.reactivex.Observable

class PublishListModel : BaseModel<DiscoverRepository>(), PublishListContract.Model {
    override fun obtainApi(): DiscoverRepository = DiscoverRepository()

    /**
     * The default null for userId comes from the interface; Kotlin does not let an override
     * restate it.
     */
    override fun obtainPublishList(
        userId: Long?,
        page: Int,
        pageSize: Int
    ): Observable<Response<PublishList>> {
        /**
         * 晒单列表，个人，其他人
         */
        return api.getSharedList(userId, page, pageSize)
    }
}
