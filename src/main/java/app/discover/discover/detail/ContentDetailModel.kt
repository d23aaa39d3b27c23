/*
 * Gets a dynamic's detail from a DiscoverRepository and its comments from whichever
 * ICommentService the caller passes in. The two streams stay separate here and are combined only
 * by the presenter.
 */
package app.discover.discover.detail

import app.discover.DiscoverRepository
import app.mvp.BaseModel
import com.tormeto.alnenor.model.comment.DiscoverComment
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.service.service.ICommentService
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class ContentDetailModel : BaseModel<DiscoverRepository>(), ContentDetailContract.Model {

    override fun obtainCommentList(
        dynamicId: Long,
        commentService: ICommentService<DiscoverComment>,
        pageSize: Int
    ): Observable<Response<List<DiscoverComment>>> {
        // The middle argument is always 0. Repeated calls for the same dynamicId and pageSize
        // therefore ask for the same comments, and this model offers no way to request a later
        // set.
        return commentService.allCommentList(dynamicId, 0, pageSize)
    }

    override fun obtainContent(dynamicId: Long): Observable<Response<DiscoverContent>> {
        return api.getDynamicDetail(dynamicId)
    }

    override fun obtainApi(): DiscoverRepository {
        return DiscoverRepository()
    }
}
