/*
 * Declares the three MVP roles for a list-and-detail screen: the Model returns Observables of
 * network responses, the Presenter takes the arguments from the view side, and the View receives
 * the unwrapped results. The Presenter's isRefresh flag and its nullable comment service have no
 * Model counterpart; they decide how results are handed back and whether comments are fetched at
 * all.
 */
package app.support

import app.mvp.BaseView
import com.tormeto.alnenor.model.comment.CatServiceComment
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.tormeto.alnenor.model.mine.CatServiceList
import com.tormeto.alnenor.service.service.ICommentService
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface CatServiceContract {
    interface Model : app.mvp.Model {
        fun obtainCatServiceList(page: Int, pageSize: Int, types: String?,
                                 city: String, lon: Double?, lat: Double?): Observable<Response<CatServiceList>>
        fun obtainMineCatServiceList(): Observable<Response<CatServiceList>>
        fun obtainCatServiceItem(type: Int, tableId: Int): Observable<Response<CatServiceItem>>
        fun obtainMineCollectionCatServiceList(): Observable<Response<CatServiceList>>
        fun obtainCatServiceDetail(type: Int, tableId: Int,
                                   commentService: ICommentService<CatServiceComment>): Observable<Response<List<CatServiceComment>>>
    }
    interface View : BaseView {
        fun obtainCatServiceListSuccess(list: List<CatServiceItem>, isRefresh: Boolean)
        fun obtainCatServiceDetailSuccess(item: CatServiceItem)
    }
    interface Presenter {
        fun obtainCatServiceList(page: Int, pageSize: Int, type: String?,
                                 city: String, lon: Double?, lat: Double?, isRefresh: Boolean)
        fun obtainMineCatServiceList()
        fun obtainMineCollectionCatServiceList()
        /**
         * A null commentService means only the item is loaded; a non-null one also runs the
         * Model's obtainCatServiceDetail and merges its comments into the item.
         */
        fun obtainCatServiceDetail(type: Int, tableId: Int, commentService: ICommentService<CatServiceComment>?)
    }
}
