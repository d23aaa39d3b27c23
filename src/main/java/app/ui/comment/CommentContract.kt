/*
 * Defines the MVP contract for comment screens: a Model that makes one network request per comment
 * action, a View that receives the results, and a Presenter that the UI calls. Every request
 * method is generic over an IComment type and takes the ICommentService to use as an argument, so
 * one contract serves any comment source. Model methods return an Observable of an OkGo Response
 * for the caller to subscribe to. Presenter methods return nothing and take the comments already
 * on screen, matching View callbacks that receive those same comments alongside the result.
 */
package app.ui.comment

import android.content.Context
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.comment.IComment
import com.tormeto.alnenor.service.service.ICommentService
import app.mvp.BaseView
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface CommentContract {
    interface Model : app.mvp.Model {
        /**
         * page and pageSize are passed to the service unchanged, and the list's element type is
         * the service's T.
         */
        fun <T : IComment> obtainCommentList(
            commentService: ICommentService<T>,
            businessId: Long,
            page: Int,
            pageSize: Int
        ): Observable<Response<List<T>>>

        /**
         * A top-level comment, with no parent id. commentImg and atUserList are nullable but have
         * no defaults at this layer, so callers must pass them, even as null.
         */
        fun <T : IComment> addComment(
            commentService: ICommentService<T>,
            businessId: Long,
            userId: Long,
            comment: String,
            commentImg: String?,
            atUserList: String?
        ): Observable<Response<T>>

        /**
         * A reply that names only its direct parentCommentId.
         */
        fun <T : IComment> addReply(
            commentService: ICommentService<T>,
            businessId: Long,
            userId: Long,
            parentCommentId: Long,
            comment: String,
            commentImg: String?,
            atUserList: String?
        ): Observable<Response<T>>

        /**
         * Adds firstParentCommentId next to parentCommentId. It is a separately named method
         * rather than an overload of addReply, so the two Long ids cannot be confused with
         * addReply's argument list.
         */
        fun <T : IComment> addNestedReply(
            commentService: ICommentService<T>,
            businessId: Long,
            userId: Long,
            parentCommentId: Long,
            firstParentCommentId: Long,
            comment: String,
            commentImg: String?,
            atUserList: String?
        ): Observable<Response<T>>

        fun <T : IComment> deleteComment(
            commentService: ICommentService<T>,
            deleteComment: IComment
        ): Observable<Response<T>>

        /**
         * Unlike deleteComment, this returns a generic ApiResult rather than a T, so no comment
         * object comes back from this request.
         */
        fun <T : IComment> likeComment(
            commentService: ICommentService<T>,
            likeComment: IComment
        ): Observable<Response<ApiResult>>
    }

    interface View : BaseView {
        /**
         * parentComment and firstComment are nullable here but not in the delete and like
         * callbacks, so an added comment can be reported without them.
         */
        fun addCommentSuccess(parentComment: IComment?, firstComment: IComment?, comment: IComment)
        /**
         * isRefresh mirrors the flag passed to the Presenter's obtainCommentList. The list is
         * typed as IComment, not T.
         */
        fun obtainCommentListSuccess(comments: List<IComment>, isRefresh: Boolean)
        fun deleteCommentSuccess(firstComment: IComment, comment: IComment)
        fun likeCommentSuccess(firstComment: IComment, comment: IComment)
    }

    interface Presenter {
        fun <T : IComment> requestAddComment(
            context: Context,
            commentService: ICommentService<T>,
            businessId: Long,
            userId: Long,
            comment: String,
            commentImg: String? = null,
            atUserList: String? = null
        )

        /**
         * firstComment has no counterpart in the Model's addReply, so it is screen state kept for
         * the callback rather than a request field.
         */
        fun <T : IComment> requestReplyComment(
            context: Context,
            commentService: ICommentService<T>,
            businessId: Long,
            userId: Long,
            parentCommentId: Long,
            comment: String,
            firstComment: IComment,
            commentImg: String? = null,
            atUserList: String? = null
        )

        /**
         * This overload differs from the one above by its extra firstParentCommentId and
         * replyComment parameters. Implementations inherit the null defaults of commentImg and
         * atUserList without restating them, so callers can leave both out.
         */
        fun <T : IComment> requestReplyComment(
            context: Context,
            commentService: ICommentService<T>,
            businessId: Long,
            userId: Long,
            parentCommentId: Long,
            firstParentCommentId: Long,
            comment: String,
            firstComment: IComment,
            replyComment: IComment,
            commentImg: String? = null,
            atUserList: String? = null
        )


        /**
         * Only deleteComment is needed by Model.deleteComment. firstComment is there so
         * View.deleteCommentSuccess can receive it.
         */
        fun <T : IComment> deleteComment(
            commentService: ICommentService<T>,
            firstComment: IComment,
            deleteComment: IComment
        )

        /**
         * isRefresh is the only parameter beyond what Model.obtainCommentList needs.
         */
        fun <T : IComment> obtainCommentList(
            commentService: ICommentService<T>,
            businessId: Long,
            page: Int,
            pageSize: Int,
            isRefresh: Boolean
        )

        /**
         * Like deleteComment, this takes firstComment only for View.likeCommentSuccess.
         */
        fun <T : IComment> likeComment(
            commentService: ICommentService<T>,
            firstComment: IComment,
            likeComment: IComment
        )

    }
}
