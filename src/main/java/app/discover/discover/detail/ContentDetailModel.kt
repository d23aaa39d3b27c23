package app.discover.discover.detail

import app.discover.DiscoverRepository
import app.mvp.BaseModel
import com.tormeto.alnenor.model.comment.DiscoverComment
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.service.service.ICommentService
import d.o.a.m.f_2
import io.reactivex.Observable

class ContentDetailModel : BaseModel<DiscoverRepository>(), ContentDetailContract.Model {

    override fun obtainCommentList(
        dynamicId: Long,
        commentService: ICommentService<DiscoverComment>,
        pageSize: Int
    ): Observable<f_2<List<DiscoverComment>>> {
        // The second argument is fixed at 0 for every call; only dynamicId and pageSize vary.
        return commentService.getCommentList(dynamicId, 0, pageSize)
    }

    override fun obtainContent(dynamicId: Long): Observable<f_2<DiscoverContent>> {
        return api.getDynamicDetail(dynamicId)
    }

    /**
     * Returns a new DiscoverRepository on every call.
     */
    override fun obtainApi(): DiscoverRepository {
        return DiscoverRepository()
    }
}
