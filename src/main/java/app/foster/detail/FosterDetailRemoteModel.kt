/*
 * Supplies the foster-detail Model. The item comes from an AdoptFeedbackModel api, while comments
 * come from the ICommentService the caller passes in.
 */
package app.foster.detail

import app.mvp.BaseModel
import app.support.AdoptFeedbackModel
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.comment.CatServiceComment
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.tormeto.alnenor.service.service.ICommentService
import io.reactivex.Observable

class FosterDetailRemoteModel : BaseModel<AdoptFeedbackModel>(), FosterDetailContract.Model {
    override fun obtainFosterItem(type: Int, tableId: Int): Observable<Response<CatServiceItem>> {
        return api.obtainCatServiceItem(type, tableId)
    }

    override fun obtainFosterComments(type: Int, tableId: Int, commentService: ICommentService<CatServiceComment>): Observable<Response<List<CatServiceComment>>> {
        // tableId is widened to Long for allCommentList, and the fixed values 0 and 10 are passed
        // on every call.
        return commentService.allCommentList(tableId.toLong(), 0, 10)
    }

    /**
     * Returns a new AdoptFeedbackModel on each call.
     */
    override fun obtainApi(): AdoptFeedbackModel {
        return AdoptFeedbackModel()
    }

}
