/*
 * Sets out the MVP contract for the detail screen of one dynamic. The Model offers separate
 * streams for the content and for its comments. The Presenter loads both from a single call that
 * takes the dynamic id, a comment service and a page size. The View receives one finished
 * DiscoverContent.
 */
package app.discover.discover.detail

import app.mvp.BaseView
import com.tormeto.alnenor.model.comment.DiscoverComment
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.service.service.ICommentService
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface ContentDetailContract {

    interface View : BaseView {

        fun obtainContentDetailSuccess(content: DiscoverContent)

    }

    interface Presenter {

        fun obtainContentDetail(
            dynamicId: Long,
            commentService: ICommentService<DiscoverComment>,
            pageSize: Int
        )

    }

    interface Model : app.mvp.Model {

        fun obtainContent(dynamicId: Long): Observable<Response<DiscoverContent>>

        /**
         * The caller supplies the comment service, so this contract does not fix where comments
         * come from.
         */
        fun obtainCommentList(
            dynamicId: Long,
            commentService: ICommentService<DiscoverComment>,
            pageSize: Int
        ): Observable<Response<List<DiscoverComment>>>

    }
}
