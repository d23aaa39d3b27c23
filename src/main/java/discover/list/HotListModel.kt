/*
 * Model for the hot list: it creates its own DiscoverRepository and forwards each page request to
 * getHotPublishList without changing anything.
 */
package discover.list

import com.lzy.okgo.model.Response
import app.discover.DiscoverRepository
import app.mvp.BaseModel
import com.tormeto.alnenor.model.discover.PublishList
import io.reactivex.Observable

class HotListModel : BaseModel<DiscoverRepository>(), HotListContract.Model {
    override fun obtainApi(): DiscoverRepository = DiscoverRepository()

    override fun fetchHotList(
        pageIndex: Int,
        pageSize: Int
    ): Observable<Response<PublishList>> {
        // The request runs only once the returned Observable is subscribed.
        return api.getHotPublishList(pageIndex, pageSize)
    }
}
