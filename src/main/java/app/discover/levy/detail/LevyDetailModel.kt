/*
 * Backs the levy detail screen by passing each request straight to DiscoverRepository, which
 * obtainApi creates. Ids and filter values go through unchanged, and no response is altered here.
 */
package app.discover.levy.detail

import app.discover.DiscoverRepository
import app.mvp.BaseModel
import com.tormeto.alnenor.model.discover.FindList
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class LevyDetailModel : BaseModel<DiscoverRepository>(), LevyDetailContract.Model {

    override fun obtainApi(): DiscoverRepository {
        return DiscoverRepository()
    }

    override fun fetchFeaturedLevyDetailList(dynamicId: Int): Observable<Response<FindList>> {
        return api.getDynamicFeatured(dynamicId)
    }

    /**
     * Passes dynamicId, filterByFriend and filterByHot to getDynamicAll in that order.
     */
    override fun fetchAllLevyDetailList(dynamicId: Int,filterByFriend:Int,filterByHot:Int): Observable<Response<FindList>> {
        return api.getDynamicAll(dynamicId,filterByFriend,filterByHot)
    }

    override fun fetchLevyDetail(levyId: Int): Observable<Response<HomeRecommendBean.LevyListBean>> {
        return api.getLevyDetail(levyId)
    }
}
