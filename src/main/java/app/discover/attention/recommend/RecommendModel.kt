/*
 * Implements the recommended-users Model by passing the page number and size straight to
 * DiscoverRepository.getRecommendUsers.
 */
package app.discover.attention.recommend

import app.discover.DiscoverRepository
import app.mvp.BaseModel
import com.tormeto.alnenor.model.mine.RecommendUserList
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class RecommendModel : BaseModel<DiscoverRepository>(), AttentionRecommendContract.Model {

    override fun fetchRecommendUsers(pageNo: Int, pageSize: Int): Observable<Response<RecommendUserList>> =
        api.getRecommendUsers(pageNo, pageSize)

    /**
     * Creates a new DiscoverRepository every time it is called.
     */
    override fun obtainApi(): DiscoverRepository = DiscoverRepository()

}
