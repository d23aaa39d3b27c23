/*
 * Implements the Model by forwarding every list and item request unchanged to an
 * AdoptFeedbackModel, while comment requests go to the comment service supplied by the caller. No
 * results are transformed here; all unwrapping happens in the presenter.
 */
package app.support

import app.mvp.BaseModel
import com.tormeto.alnenor.model.comment.CatServiceComment
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.tormeto.alnenor.model.mine.CatServiceList
import com.tormeto.alnenor.service.service.ICommentService
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class CatServiceModel : BaseModel<AdoptFeedbackModel>(), CatServiceContract.Model {

    /**
     * Builds a new AdoptFeedbackModel each time it is called.
     */
    override fun obtainApi(): AdoptFeedbackModel = AdoptFeedbackModel()

    override fun obtainCatServiceList(
        page: Int, pageSize: Int, types: String?,
        city: String, lon: Double?, lat: Double?
    ): Observable<Response<CatServiceList>> {
        return api.obtainCatServiceList(page, pageSize, types, city, lon, lat)
    }

    override fun obtainMineCatServiceList(): Observable<Response<CatServiceList>> {
        return api.obtainMineCatServiceList()
    }

    override fun obtainCatServiceItem(type: Int, tableId: Int): Observable<Response<CatServiceItem>> {
        return api.obtainCatServiceItem(type, tableId)
    }

    override fun obtainMineCollectionCatServiceList(): Observable<Response<CatServiceList>> {
        return api.obtainMineCollectionCatServiceList()
    }

    override fun obtainCatServiceDetail(
        type: Int, tableId: Int,
        commentService: ICommentService<CatServiceComment>
    ): Observable<Response<List<CatServiceComment>>> {
        // Only tableId, widened to Long, reaches the comment service, together with the fixed
        // arguments 0 and 10, so every detail request asks for the same window of comments.
        return commentService.allCommentList(tableId.toLong(), 0, 10)
    }
}
