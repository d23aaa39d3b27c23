package app.discover.attention.content

import app.discover.DiscoverRepository
import app.mvp.BaseModel
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.model.mine.AttentionContentList
import d.o.a.m.f_2
import f.a.b0

class AttentionContentModel : BaseModel<DiscoverRepository>(), AttentionContentContract.Model {
    /**
     * Recommended users here come from getRecommendInfoType3, not from the paged
     * getRecommendUsers.
     */
    override fun fetchHomeRecommend(): b0<f_2<HomeRecommendBean>> =
        api.getRecommendInfoType3()

    override fun fetchAttentionContent(
        pageNo: Int,
        pageSize: Int
    ): b0<f_2<AttentionContentList>> =
        api.getAttentionContents(pageNo, pageSize)


    /**
     * Returns a new DiscoverRepository on every call.
     */
    override fun obtainApi(): DiscoverRepository = DiscoverRepository()
}
