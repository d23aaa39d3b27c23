/*
 * Implements the attention content Model by passing each call straight to a DiscoverRepository,
 * with no caching or mapping of the responses.
 */
package app.discover.attention.content

import app.discover.DiscoverRepository
import app.mvp.BaseModel
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.model.mine.AttentionContentList
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class AttentionContentModel : BaseModel<DiscoverRepository>(), AttentionContentContract.Model {
    override fun fetchHomeRecommend(): Observable<Response<HomeRecommendBean>> =
        api.getRecommendInfoType3()

    override fun fetchAttentionContent(
        pageNo: Int,
        pageSize: Int
    ): Observable<Response<AttentionContentList>> =
        api.getAttentionContents(pageNo, pageSize)


    /**
     * Creates a new DiscoverRepository every time it is called.
     */
    override fun obtainApi(): DiscoverRepository = DiscoverRepository()
}
