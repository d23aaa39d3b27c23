package app.attention.api

import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.network.api.CommentApi
import d.o.a.m.c_2
import d.o.a.m.f_2
import f.a.b0

class LikeRemote :CommentApi {

    /**
     * Sends a like to setlike. dynamicId and commentId are added only when non-null, so either or
     * both can be left out.
     */
    override fun getCommentList(
        type: Int, dynamicId: Long?, commentId: Long?, likedUserId: Long
    ): b0<f_2<Any>> {
        val map = c_2().apply {
            a("type", type)
            dynamicId?.let { a("dynamicId", it)}
            commentId?.let { a("commentId", it)}
            a("likedUserId", likedUserId)
        }
        return HttpRequestFactory.buildRequest(AppConstants.hhyUrl+"/index/find/setlike", Any::class.java, map)
    }

    /**
     * Posts to answer_setlike, and likeQuestionAnswer uses it to like an answer.
     */
    override fun deleteComment(
        answerId: Long, answerUserId: Long
    ): b0<f_2<Any>> {
        val map = c_2().apply {
            a("answerId", answerId)
            a("answerUserId", answerUserId)
        }
        return HttpRequestFactory.buildRequest(AppConstants.hhyUrl+"/index/question/answer_setlike", Any::class.java, map)
    }

    /**
     * Posts commentId and commentatorId to comment_setlike.
     */
    override fun addComment(
        commentId: Long, commentatorId: Long
    ): b0<f_2<Any>> {
        val map = c_2().apply {
            a("commentId", commentId)
            a("commentatorId", commentatorId)
        }
        return HttpRequestFactory.buildRequest(AppConstants.hhyUrl+"/index/question/comment_setlike", Any::class.java, map)
    }
    
}
