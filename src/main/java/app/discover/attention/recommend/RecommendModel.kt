package app.discover.attention.recommend

import app.discover.DiscoverRepository
import app.mvp.BaseModel
import com.tormeto.alnenor.model.mine.RecommendUserList
import d.o.a.m.f_2
import f.a.b0

class RecommendModel : BaseModel<DiscoverRepository>(), AttentionRecommendContract.Model {

    /**
     * Paging values pass through unchanged to getRecommendUsers.
     */
    override fun fetchRecommendUsers(pageNo: Int, pageSize: Int): b0<f_2<RecommendUserList>> =
        api.getRecommendUsers(pageNo, pageSize)

    /**
     * Returns a new DiscoverRepository on every call.
     */
    override fun obtainApi(): DiscoverRepository = DiscoverRepository()

}
