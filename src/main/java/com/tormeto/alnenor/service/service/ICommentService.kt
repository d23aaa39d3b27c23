/*
 * The contract each content type's comment backend implements; every call returns an RxJava
 * Observable of an OkGo Response. Add and reply take image and @-user strings that may be null.
 * The two replyComment overloads differ only in firstParentCommentId, so the shorter one can be
 * served by the longer one with the parent passed as its own first-level parent.
 */
package com.tormeto.alnenor.service.service

import android.content.Context
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.comment.CommentDetailList
import com.tormeto.alnenor.model.comment.IComment
import io.reactivex.Observable

/**
 * 一类内容（动态、猫服务、领养……）的评论接口：列表、点赞、删除、评论、回复、回复列表。
 * businessId 是被评论内容的 id。
 */
interface ICommentService<T : IComment> {

    /**
     * Takes a nullable context for any setup the backend needs.
     */
    fun init(context: Context?)

    fun allCommentList(businessId: Long, page: Int, pageSize: Int): Observable<Response<List<T>>>

    fun likeComment(commentId: Long, likedUserId: Long): Observable<Response<ApiResult>>

    fun unLikeComment(commentId: Long, likedUserId: Long): Observable<Response<ApiResult>>

    fun deleteComment(commentId: Long, commenterId: Long): Observable<Response<T>>

    fun addComment(
        businessId: Long, userId: Long, comment: String,
        commentImg: String?, atUserList: String?
    ): Observable<Response<T>>

    /**
     * 回复一级评论
     */
    fun replyComment(
        businessId: Long, userId: Long, parentCommentId: Long, comment: String,
        commentImg: String?, atUserList: String?
    ): Observable<Response<T>>

    /**
     * 回复某条回复，firstParentCommentId 是它所在的一级评论
     */
    fun replyComment(
        businessId: Long, userId: Long, parentCommentId: Long, firstParentCommentId: Long,
        comment: String, commentImg: String?, atUserList: String?
    ): Observable<Response<T>>

    /**
     * Pages through the replies under one first-level comment, which is identified by its id and
     * its author's id.
     */
    fun replyCommentList(
        firstCommentId: Long, firstCommenterId: Long, page: Int, pageSize: Int
    ): Observable<Response<CommentDetailList<T>>>
}
