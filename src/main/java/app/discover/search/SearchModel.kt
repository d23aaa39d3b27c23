/*
 * Supplies hot search terms by forwarding the call to a DiscoverRepository, which obtainApi
 * creates as the api this model uses.
 */
package app.discover.search

import com.tormeto.alnenor.model.discover.HotSearchBean
import app.discover.DiscoverRepository
import app.mvp.BaseModel
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class SearchModel : BaseModel<DiscoverRepository>(), SearchContract.Model {

    override fun fetchHotSearch(): Observable<Response<HotSearchBean>> {
        return api.getHotSearch()
    }

    override fun obtainApi(): DiscoverRepository = DiscoverRepository()

}
