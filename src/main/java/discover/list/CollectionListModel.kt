/*
 * Model for the favourites list: it creates its own DiscoverRepository and passes each paged
 * request on to it, with the same arguments and the same result.
 */
package discover.list

import com.lzy.okgo.model.Response
import app.discover.DiscoverRepository
import app.mvp.BaseModel
import com.tormeto.alnenor.model.discover.PublishList
import io.reactivex.Observable

class CollectionListModel : BaseModel<DiscoverRepository>(), CollectionListContract.Model {

    override fun obtainApi(): DiscoverRepository = DiscoverRepository()

    override fun fetchCollectionList(
        pageIndex: Int,
        pageSize: Int
    ): Observable<Response<PublishList>> {
        // The Observable is returned unsubscribed, so nothing is sent until the presenter
        // subscribes.
        return api.getCollectionList(pageIndex, pageSize)
    }
}
