/*
 * Implements the comment Model by passing each request to the ICommentService given in the call
 * and returning its Observable with no threading, mapping or error handling added. The delete and
 * like methods read both ids from the IComment itself, while the add and reply methods pass the
 * caller's ids through.
 */
package app.ui.comment

import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.comment.IComment
import com.tormeto.alnenor.service.service.ICommentService
import app.lib.net.ServerApi
import app.mvp.BaseModel
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class CommentModel : BaseModel<ServerApi>(), CommentContract.Model {
    override fun <T : IComment> obtainCommentList(
        commentService: ICommentService<T>,
        businessId: Long,
        page: Int,
        pageSize: Int
    ): Observable<Response<List<T>>> {
        // Returns the service's Observable without transforming it.
        return commentService.allCommentList(businessId, page, pageSize)
    }

    override fun <T : IComment> likeComment(
        commentService: ICommentService<T>,
        likeComment: IComment
    ): Observable<Response<ApiResult>> {
        // Sends the comment's own commenterUserId, since this method takes no acting-user id.
        return commentService.likeComment(likeComment.commentId(), likeComment.commenterUserId())
    }

    override fun <T : IComment> addComment(
        commentService: ICommentService<T>,
        businessId: Long,
        userId: Long,
        comment: String,
        commentImg: String?,
        atUserList: String?
    ): Observable<Response<T>> {
        return commentService.addComment(businessId, userId, comment, commentImg, atUserList)
    }

    override fun <T : IComment> addReply(
        commentService: ICommentService<T>,
        businessId: Long,
        userId: Long,
        parentCommentId: Long,
        comment: String,
        commentImg: String?,
        atUserList: String?
    ): Observable<Response<T>> {
        // Uses the six-argument replyComment, which has no firstParentCommentId.
        return commentService.replyComment(businessId, userId, parentCommentId, comment, commentImg, atUserList)
    }

    override fun <T : IComment> addNestedReply(
        commentService: ICommentService<T>,
        businessId: Long,
        userId: Long,
        parentCommentId: Long,
        firstParentCommentId: Long,
        comment: String,
        commentImg: String?,
        atUserList: String?
    ): Observable<Response<T>> {
        // Uses the same service method name as addReply, but the seven-argument overload adds
        // firstParentCommentId after parentCommentId. Both are Long, so swapping them would still
        // compile.
        return commentService.replyComment(
            businessId,
            userId,
            parentCommentId,
            firstParentCommentId,
            comment,
            commentImg,
            atUserList
        )
    }


    override fun <T : IComment> deleteComment(
        commentService: ICommentService<T>,
        deleteComment: IComment
    ): Observable<Response<T>> {
        // Both ids come from the deleteComment argument, the same pair that likeComment sends.
        return commentService.deleteComment(deleteComment.commentId(), deleteComment.commenterUserId())
    }

    /**
     * Throws on every call. No method in this class reaches the base model's api; each one uses
     * its ICommentService argument instead.
     */
    override fun obtainApi(): ServerApi {
        throw NullPointerException()
    }


}
