/*
 * Defines the foster-detail screen. The Model fetches an item and its comments as two separate
 * Observables, and the Presenter combines them, so View2 needs only one success callback carrying
 * the item. The caller supplies the comment source on every request.
 */
package app.foster.detail

import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.comment.CatServiceComment
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.tormeto.alnenor.service.service.ICommentService
import io.reactivex.Observable

interface FosterDetailContract {
    interface Model : app.mvp.Model {
        fun obtainFosterItem(type: Int, tableId: Int): Observable<Response<CatServiceItem>>

        fun obtainFosterComments(type: Int, tableId: Int, commentService: ICommentService<CatServiceComment>): Observable<Response<List<CatServiceComment>>>
    }

    interface View2 : app.mvp.BaseView {
        fun obtainFosterDetailSuccess(catService: CatServiceItem)
    }

    interface Presenter {
        fun obtainFosterDetail(type: Int, tableId: Int, commentService: ICommentService<CatServiceComment>)
    }
}
