/*
 * Builds comment requests against the server's comment endpoints and returns each reply as an
 * RxJava Observable of an OkGo Response. Every built request carries the current mType as "type",
 * so setType has to run before a request is created for it to take effect. The full-list call
 * unwraps the server's list wrapper into a plain list. The like, unlike and reply-list calls
 * return empty streams, and init does nothing.
 */
package com.tormeto.alnenor.cs.comment

import android.content.Context
import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.util.isNotNullOrEmpty
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.comment.CatServiceComment
import com.tormeto.alnenor.model.comment.CatServiceCommentList
import com.tormeto.alnenor.model.comment.CommentDetailList
import com.tormeto.alnenor.service.service.ICommentService
import io.reactivex.Observable
import io.reactivex.functions.Function

class CatServiceCommentService : ICommentService<CatServiceComment> {

    companion object {
        /**获取所有的评论+回复信息**/
        const val PATH_ALL_COMMENT_LIST = "/index/new_find/comment_list"

        /**删除评论/回复的请求路径**/
        const val PATH_DEL_COMMENT = "/index/new_find/comment_del"

        /**添加评论的请求路径**/
        const val PATH_ADD_COMMENT = "/index/new_find/reply"

        /**回复评论的请求路径**/
        const val PATH_REPLY_COMMENT = "/index/new_find/reply_comment"
    }

    /**
     * Sent as "type" with every request built here. It defaults to 0 until setType changes it.
     */
    private var mType: Int = 0
    /**
     * Turns the wrapper response into the Response<List<...>> shape the interface requires. It
     * keeps the raw call and raw response, and passes false as the not-from-cache flag.
     */
    private object CommentListMapper : Function<Response<CatServiceCommentList>, Response<List<CatServiceComment>>> {

        override fun apply(t: Response<CatServiceCommentList>): Response<List<CatServiceComment>> {
            return Response.success(false, t.body().commentList, t.rawCall, t.rawResponse)
        }
    }

    override fun init(context: Context?) {
    }

    override fun likeComment(commentId: Long, likedUserId: Long): Observable<Response<ApiResult>> {
        // Emits no item and completes at once, so subscribers get onComplete without any onNext.
        // unLikeComment behaves the same way.
        return Observable.empty()
    }

    override fun unLikeComment(commentId: Long, likedUserId: Long): Observable<Response<ApiResult>> {
        return Observable.empty()
    }

    /**
     * The business id is sent as tableId, and page and pageSize pass through unchanged as pageNo
     * and pageSize. The result is then mapped through CommentListMapper.
     */
    override fun allCommentList(businessId: Long, page: Int, pageSize: Int): Observable<Response<List<CatServiceComment>>> {
        val params = HttpParams()
        params.put("tableId", businessId)
        params.put("type", this.mType)
        params.put("pageNo", page)
        params.put("pageSize", pageSize)
        return HttpRequestFactory.buildRequest(
            url = AppConstants.baseUrl + PATH_ALL_COMMENT_LIST,
            clazz = CatServiceCommentList::class.java,
            params = params
        ).map(CommentListMapper)
    }

    /**
     * Sends only type, commentId and commenterId, with no tableId. The reply is parsed as a single
     * CatServiceComment.
     */
    override fun deleteComment(commentId: Long, commenterId: Long): Observable<Response<CatServiceComment>> {
        val params = HttpParams()
        params.put("type", this.mType)
        params.put("commentId", commentId)
        params.put("commenterId", commenterId)
        return HttpRequestFactory.buildRequest(
            url = AppConstants.baseUrl + PATH_DEL_COMMENT,
            clazz = CatServiceComment::class.java,
            params = params
        )
    }

    override fun addComment(businessId: Long, userId: Long, comment: String,
                            commentImg: String?, atUserList: String?): Observable<Response<CatServiceComment>> {
        val params = HttpParams()
        params.put("tableId", businessId)
        params.put("replyObjectUserId", userId)
        // Optional fields are left out entirely when empty or null rather than sent blank. For
        // example, a text-only comment with no image or mentions sends just tableId,
        // replyObjectUserId, comment and type.
        if (comment.isNotNullOrEmpty()) {
            params.put("comment", comment)
        }
        params.put("type", this.mType)
        if (commentImg.isNotNullOrEmpty()) {
            params.put("commentUrl", commentImg)
        }
        if (atUserList.isNotNullOrEmpty()) {
            params.put("atUsers", atUserList)
        }
        return HttpRequestFactory.buildRequest(
            url = AppConstants.baseUrl + PATH_ADD_COMMENT,
            clazz = CatServiceComment::class.java,
            params = params
        )
    }

    override fun replyComment(businessId: Long, userId: Long, parentCommentId: Long, comment: String,
                              commentImg: String?, atUserList: String?): Observable<Response<CatServiceComment>> {
        val params = HttpParams()
        params.put("tableId", businessId)
        params.put("replyObjectUserId", userId)
        params.put("parentId", parentCommentId)
        // This overload has no separate first-level id, so the parent comment id is sent as both
        // parentId and firstParentId.
        params.put("firstParentId", parentCommentId)
        if (comment.isNotNullOrEmpty()) {
            params.put("comment", comment)
        }
        params.put("type", this.mType)
        if (commentImg.isNotNullOrEmpty()) {
            params.put("commentUrl", commentImg)
        }
        if (atUserList.isNotNullOrEmpty()) {
            params.put("atUsers", atUserList)
        }
        return HttpRequestFactory.buildRequest(
            url = AppConstants.baseUrl + PATH_REPLY_COMMENT,
            clazz = CatServiceComment::class.java,
            params = params
        )
    }

    /**
     * Same request as the shorter overload, except that firstParentId comes from its own argument.
     * For example, parentCommentId 42 with firstParentCommentId 7 sends parentId=42 and
     * firstParentId=7.
     */
    override fun replyComment(
        businessId: Long, userId: Long, parentCommentId: Long, firstParentCommentId: Long, comment: String, commentImg: String?, atUserList: String?
    ): Observable<Response<CatServiceComment>> {
        val params = HttpParams()
        params.put("tableId", businessId)
        params.put("replyObjectUserId", userId)
        params.put("parentId", parentCommentId)
        params.put("firstParentId", firstParentCommentId)
        if (comment.isNotNullOrEmpty()) {
            params.put("comment", comment)
        }
        params.put("type", this.mType)
        if (commentImg.isNotNullOrEmpty()) {
            params.put("commentUrl", commentImg)
        }
        if (atUserList.isNotNullOrEmpty()) {
            params.put("atUsers", atUserList)
        }
        return HttpRequestFactory.buildRequest(
            url = AppConstants.baseUrl + PATH_REPLY_COMMENT,
            clazz = CatServiceComment::class.java,
            params = params
        )
    }

    override fun replyCommentList(firstCommentId: Long, firstCommenterId: Long, page: Int, pageSize: Int): Observable<Response<CommentDetailList<CatServiceComment>>> {
        // Returns an empty stream, so this service never delivers a page of replies.
        return Observable.empty()
    }

    /**
     * Affects only requests built after this call, because each request method copies mType into
     * its params at the moment it runs.
     */
    fun setType(type: Int) {
        this.mType = type
    }
}
