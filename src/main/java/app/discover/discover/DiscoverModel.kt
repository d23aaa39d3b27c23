/*
 * Supplies the discover screen's data by forwarding each request unchanged to a
 * DiscoverRepository, which obtainApi builds fresh on each call. Every method returns the
 * repository's Observable as is, so threading, lifecycle binding and error handling are left to
 * whoever subscribes.
 */
package app.discover.discover

import app.discover.DiscoverRepository
import app.mvp.BaseModel
import com.tormeto.alnenor.model.discover.BannerList
import com.tormeto.alnenor.model.discover.DiscoverList
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class DiscoverModel : BaseModel<DiscoverRepository>(), DiscoverContract.Model {

    /**
     * The six paging arguments are passed on in the same order, with no checks or defaults applied
     * here.
     */
    override fun obtainDiscoverList(
        dragType: Int,
        type: Int,
        dynamicType: Int,
        dynamicHeadId: Long,
        dynamicFootId: Long,
        pageSize: Int
    ): Observable<Response<DiscoverList>> {
        return api.getDiscoverList(
            dragType,
            type,
            dynamicType,
            dynamicHeadId,
            dynamicFootId,
            pageSize
        )
    }

    override fun obtainBanner(): Observable<Response<BannerList>> {
        return api.getBannerList()
    }

    override fun obtainRecommendLevyList(): Observable<Response<HomeRecommendBean>> {
        return api.getRecommendInfoType1()
    }

    override fun obtainApi(): DiscoverRepository {
        return DiscoverRepository()
    }
}
