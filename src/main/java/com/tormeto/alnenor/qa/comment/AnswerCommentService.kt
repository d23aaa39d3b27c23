/*
 * Implements the comment service for answers against the server's question endpoints. Each request
 * is built from HttpParams and baseUrl from ServerApi. The list and like calls reuse existing
 * remote APIs and wrap their results in new success Responses, while delete, comment and reply
 * calls build requests through HttpRequestFactory. commentParams supplies the fields shared by
 * comment and reply.
 */
package com.tormeto.alnenor.qa.comment

import android.content.Context
import app.attention.api.LikeRemote
import app.config2.QuestionApi
import app.lib.net.HttpRequestFactory
import app.lib.net.ServerApi
import app.util.isNotNullOrEmpty
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.comment.AnswerComment
import com.tormeto.alnenor.model.comment.CommentDetailList
import com.tormeto.alnenor.service.service.ICommentService
import io.reactivex.Observable

/**
 * 回答的评论：businessId 为回答 id，评论列表、点赞、删除、评论、回复、回复列表都走 /index/question/ 下的接口
 */
class AnswerCommentService : ICommentService<AnswerComment>, ServerApi {

    /**
     * No setup is needed, so the context is ignored.
     */
    override fun init(context: Context?) {}

    override fun allCommentList(businessId: Long, page: Int, pageSize: Int): Observable<Response<List<AnswerComment>>> {
        // Builds a new success Response that holds only the body's allCommentList. It keeps
        // rawCall and rawResponse, so callers still see the HTTP details.
        return QuestionApi().getAnswerCommentList(businessId, page, pageSize).map {
            Response.success<List<AnswerComment>>(false, it.body().allCommentList, it.rawCall, it.rawResponse)
        }
    }

    override fun likeComment(commentId: Long, likedUserId: Long): Observable<Response<ApiResult>> {
        // The like result itself is dropped. Callers get an empty ApiResult wrapped with the
        // original raw call and response, so success is all they can read.
        return LikeRemote().addComment(commentId, likedUserId).map {
            Response.success(false, ApiResult(), it.rawCall, it.rawResponse)
        }
    }

    /**
     * Observable.empty completes without emitting, so a subscriber's onNext never runs; only
     * onComplete fires.
     */
    override fun unLikeComment(commentId: Long, likedUserId: Long): Observable<Response<ApiResult>> {
        // 回答的评论不能取消点赞
        return Observable.empty()
    }

    override fun deleteComment(commentId: Long, commenterId: Long): Observable<Response<AnswerComment>> {
        // Both ids go out as request params, and the reply is parsed as an AnswerComment.
        val params = HttpParams()
        params.put("commentId", commentId)
        params.put("commenterId", commenterId)
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/index/question/comment_del",
            clazz = AnswerComment::class.java, params = params
        )
    }

    override fun addComment(
        businessId: Long, userId: Long, comment: String,
        commentImg: String?, atUserList: String?
    ): Observable<Response<AnswerComment>> {
        // businessId goes out as answerId and userId as replyObjectUserId.
        val params = commentParams(businessId, userId, comment, commentImg, atUserList)
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/index/question/reply",
            clazz = AnswerComment::class.java, params = params
        )
    }

    override fun replyComment(
        businessId: Long, userId: Long, parentCommentId: Long, comment: String,
        commentImg: String?, atUserList: String?
    ): Observable<Response<AnswerComment>> {
        // A reply to a first-level comment uses that comment as both parent and first-level
        // parent. Example: replying to comment 42 sends parentId=42 and firstParentId=42.
        return replyComment(businessId, userId, parentCommentId, parentCommentId, comment, commentImg, atUserList)
    }

    override fun replyComment(
        businessId: Long, userId: Long, parentCommentId: Long, firstParentCommentId: Long,
        comment: String, commentImg: String?, atUserList: String?
    ): Observable<Response<AnswerComment>> {
        val params = commentParams(businessId, userId, comment, commentImg, atUserList)
        // Adds the two parent ids to the shared comment fields, then posts to reply_comment
        // instead of reply.
        params.put("parentId", parentCommentId)
        params.put("firstParentId", firstParentCommentId)
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/index/question/reply_comment",
            clazz = AnswerComment::class.java, params = params
        )
    }

    override fun replyCommentList(
        firstCommentId: Long, firstCommenterId: Long, page: Int, pageSize: Int
    ): Observable<Response<CommentDetailList<AnswerComment>>> {
        val params = HttpParams()
        params.put("firstCommentId", firstCommentId)
        params.put("firstCommenterId", firstCommenterId)
        // The page argument goes out under the name pageNo.
        params.put("pageNo", page)
        params.put("pageSize", pageSize)
        // A TypeToken is used because the generic CommentDetailList<AnswerComment> can't be given
        // as a Class. The anonymous subclass keeps the type argument available at runtime.
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/index/question/getcomment_detail",
            type = object : TypeToken<CommentDetailList<AnswerComment>>() {}.type, params = params
        )
    }

    /**
     * 可选的文字、图片、@ 好友为空时不发送
     */
    private fun commentParams(
        answerId: Long, userId: Long, comment: String,
        commentImg: String?, atUserList: String?
    ): HttpParams {
        val params = HttpParams()
        params.put("answerId", answerId)
        params.put("replyObjectUserId", userId)
        // isNotNullOrEmpty is false for both null and empty text, so a comment with no text but an
        // image sends no comment field at all.
        if (comment.isNotNullOrEmpty()) {
            params.put("comment", comment)
        }
        if (commentImg.isNotNullOrEmpty()) {
            params.put("commentUrl", commentImg)
        }
        if (atUserList.isNotNullOrEmpty()) {
            params.put("atUsers", atUserList)
        }
        return params
    }
}
