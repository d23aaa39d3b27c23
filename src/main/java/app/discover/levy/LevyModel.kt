/*
 * Supplies levy list data to the presenter by passing the call straight to DiscoverRepository,
 * which obtainApi creates as the model's api.
 */
package app.discover.levy

import app.discover.DiscoverRepository
import app.mvp.BaseModel
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class LevyModel : BaseModel<DiscoverRepository>(), LevyContract.Model {

    override fun obtainApi(): DiscoverRepository {
        return DiscoverRepository()
    }

    override fun fetchLevyList(): Observable<Response<HomeRecommendBean>> {
        return api.getLevyRecommendList()
    }
}
