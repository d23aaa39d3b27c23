/*
 * Sends comment requests for a dynamic to endpoints under AppConstants.hhyUrl and returns each
 * result as an RxJava Observable of an okgo Response. Each request method fills an HttpParams and
 * calls HttpRequestFactory.requestFullResponse, passing either a class or a TypeToken so the reply
 * is parsed into that type. Two nested mappers reshape some results into the types the
 * ICommentService interface declares. Liking goes through the separate like service rather than
 * hhyUrl. The class holds no fields, so calls need no set-up and share no state.
 */
package com.tormeto.alnenor.discover.comment

import android.content.Context
import app.config.AppConstants
import app.util.isNotNullOrEmpty
import app.attention.api.getLikeService
import app.lib.net.HttpRequestFactory
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.comment.CommentDetailList
import com.tormeto.alnenor.model.comment.DiscoverComment
import com.tormeto.alnenor.model.comment.DiscoverCommentList
import com.tormeto.alnenor.service.service.ICommentService
import io.reactivex.Observable
import io.reactivex.functions.Function

class DiscoverCommentService : ICommentService<DiscoverComment> {
    /**
     * The context is ignored, so nothing has to happen before the request methods are called.
     */
    override fun init(context: Context?) {}

    override fun allCommentList(
        businessId: Long,
        page: Int,
        pageSize: Int
    ): Observable<Response<List<DiscoverComment>>> {
        // businessId is sent as dynamicId and page as pageNo. The server's DiscoverCommentList
        // wrapper is parsed first, and CommentListMapper then takes its allCommentList so callers
        // get a plain list.
        val params = HttpParams()
        params.put("dynamicId", businessId)
        params.put("pageNo", page)
        params.put("pageSize", pageSize)
        return HttpRequestFactory.requestFullResponse(
            url = "${AppConstants.hhyUrl}/index/find/getcommentlist_all",
            clazz = DiscoverCommentList::class.java,
            params = params
        ).map(CommentListMapper)
    }

    override fun unLikeComment(commentId: Long, likedUserId: Long): Observable<Response<ApiResult>> {
        //TODO 不支持
        return Observable.empty()
    }

    override fun deleteComment(
        commentId: Long,
        commenterId: Long
    ): Observable<Response<DiscoverComment>> {
        // Both the comment id and the commenter id are sent, and the reply is parsed as a single
        // DiscoverComment.
        val params = HttpParams()
        params.put("commentId", commentId)
        params.put("commenterId", commenterId)
        return HttpRequestFactory.requestFullResponse(
            url = "${AppConstants.hhyUrl}/index/find/comment_del",
            clazz = DiscoverComment::class.java,
            params = params
        )
    }

    override fun likeComment(commentId: Long, likedUserId: Long): Observable<Response<ApiResult>> {
        // Whatever the like service emits is replaced by ApiResultMapper with an empty ApiResult.
        // Subscribers therefore learn only that a response arrived, not what the server returned.
        return getLikeService().getCommentList(2, null, commentId, likedUserId)
            .map(ApiResultMapper)
    }

    override fun addComment(
        businessId: Long,
        userId: Long,
        comment: String,
        commentImg: String?,
        atUserList: String?
    ): Observable<Response<DiscoverComment>> {
        // userId goes out as replyObjectUserId. The text, the image url and the at-user list are
        // each added only when non-null and non-empty. For example, an image-only comment with
        // comment "" sends just dynamicId, replyObjectUserId and commentUrl.
        val params = HttpParams()
        params.put("dynamicId", businessId)
        params.put("replyObjectUserId", userId)
        if (comment.isNotNullOrEmpty()) {
            params.put("comment", comment)
        }
        if (commentImg.isNotNullOrEmpty()) {
            params.put("commentUrl", commentImg)
        }
        if (atUserList.isNotNullOrEmpty()) {
            params.put("atUsers", atUserList)
        }
        return HttpRequestFactory.requestFullResponse(
            url = "${AppConstants.hhyUrl}/index/find/reply_dynamic",
            clazz = DiscoverComment::class.java,
            params = params
        )
    }

    override fun replyComment(
        businessId: Long,
        userId: Long,
        parentCommentId: Long,
        comment: String,
        commentImg: String?,
        atUserList: String?
    ): Observable<Response<DiscoverComment>> {
        val params = HttpParams()
        params.put("dynamicId", businessId)
        params.put("replyObjectUserId", userId)
        params.put("parentId", parentCommentId)
        // This overload treats the parent as a top-level comment, so the same id fills both
        // fields: parentCommentId 42 gives parentId=42 and firstParentId=42.
        params.put("firstParentId", parentCommentId)
        if (comment.isNotNullOrEmpty()) {
            params.put("comment", comment)
        }
        if (commentImg.isNotNullOrEmpty()) {
            params.put("commentUrl", commentImg)
        }
        if (atUserList.isNotNullOrEmpty()) {
            params.put("atUsers", atUserList)
        }

        return HttpRequestFactory.requestFullResponse(
            url = "${AppConstants.hhyUrl}/index/find/reply_comment",
            clazz = DiscoverComment::class.java,
            params = params
        )
    }

    override fun replyComment(
        businessId: Long,
        userId: Long,
        parentCommentId: Long,
        firstParentCommentId: Long,
        comment: String,
        commentImg: String?,
        atUserList: String?
    ): Observable<Response<DiscoverComment>> {
        val params = HttpParams()
        params.put("dynamicId", businessId)
        params.put("replyObjectUserId", userId)
        params.put("parentId", parentCommentId)
        // For a reply under a reply, the parent and the thread root differ. Replying to reply 57
        // inside thread 42 sends parentId=57 and firstParentId=42. Both overloads use the same
        // reply_comment endpoint.
        params.put("firstParentId", firstParentCommentId)
        if (comment.isNotNullOrEmpty()) {
            params.put("comment", comment)
        }
        if (commentImg.isNotNullOrEmpty()) {
            params.put("commentUrl", commentImg)
        }
        if (atUserList.isNotNullOrEmpty()) {
            params.put("atUsers", atUserList)
        }

        return HttpRequestFactory.requestFullResponse(
            url = "${AppConstants.hhyUrl}/index/find/reply_comment",
            clazz = DiscoverComment::class.java,
            params = params
        )
    }

    override fun replyCommentList(
        firstCommentId: Long,
        firstCommenterId: Long,
        page: Int,
        pageSize: Int
    ): Observable<Response<CommentDetailList<DiscoverComment>>> {
        val params = HttpParams()
        params.put("firstCommentId", firstCommentId)
        params.put("firstCommenterId", firstCommenterId)
        params.put("pageNo", page)
        params.put("pageSize", pageSize)
        // A TypeToken is used instead of a class literal because CommentDetailList is generic. A
        // class literal would lose the DiscoverComment type argument to erasure.
        return HttpRequestFactory.requestFullResponse(
            url = "${AppConstants.hhyUrl}/index/find/getcomment_detail",
            type = object : TypeToken<CommentDetailList<DiscoverComment>>() {}.type,
            params = params
        )
    }

    /**
     * Builds a success Response marked as not from cache (false) with a new, empty ApiResult as
     * its body. The input's raw call and okhttp response are kept for callers that inspect them.
     */
    object ApiResultMapper :
        Function<Response<Any>, Response<ApiResult>> {
        override fun apply(it: Response<Any>): Response<ApiResult> {
            return Response.success(
                false,
                ApiResult(),
                it.rawCall,
                it.rawResponse
            )
        }
    }

    /**
     * Rebuilds the response with the same raw call and raw response. The body becomes the parsed
     * wrapper's allCommentList, and the response is marked as not from cache.
     */
    object CommentListMapper : Function<Response<DiscoverCommentList>, Response<List<DiscoverComment>>> {
        override fun apply(t: Response<DiscoverCommentList>): Response<List<DiscoverComment>> {
            return Response.success(
                false,
                t.body().allCommentList,
                t.rawCall,
                t.rawResponse
            )
        }
    }
}
