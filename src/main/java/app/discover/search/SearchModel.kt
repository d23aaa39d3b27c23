package app.discover.search

import com.tormeto.alnenor.model.discover.HotSearchBean
import app.discover.DiscoverRepository
import app.mvp.BaseModel
import d.o.a.m.f_2
import f.a.b0

class SearchModel : BaseModel<DiscoverRepository>(), SearchContract.Model {

    /**
     * Returns the repository's hotSearch as is; nothing is cached or transformed here.
     */
    override fun fetchHotSearch(): b0<f_2<HotSearchBean>> {
        return api.hotSearch
    }

    override fun obtainApi(): DiscoverRepository = DiscoverRepository()

}
