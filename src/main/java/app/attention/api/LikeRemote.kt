/*
 * Implements CommentApi as three like-setting requests under AppConstants.hhyUrl, covering find
 * items, question answers and question comments. Each method fills HttpParams and returns
 * HttpRequestFactory.buildRequest's Observable with Any as the response type, so callers receive
 * an untyped body.
 */
package app.attention.api

import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.network.api.CommentApi
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class LikeRemote :CommentApi {

    override fun getCommentList(
        type: Int, dynamicId: Long?, commentId: Long?, likedUserId: Long
    ): Observable<Response<Any>> {
        val map = HttpParams().apply {
            put("type", type)
            // dynamicId and commentId are added only when non-null, so a call with dynamicId set
            // and commentId null sends type, dynamicId and likedUserId but no commentId key.
            dynamicId?.let { put("dynamicId", it)}
            commentId?.let { put("commentId", it)}
            put("likedUserId", likedUserId)
        }
        return HttpRequestFactory.buildRequest(AppConstants.hhyUrl+"/index/find/setlike", Any::class.java, map)
    }

    override fun deleteComment(
        answerId: Long, answerUserId: Long
    ): Observable<Response<Any>> {
        val map = HttpParams().apply {
            put("answerId", answerId)
            put("answerUserId", answerUserId)
        }
        // Answer likes are keyed by answerId and answerUserId, not by the type and optional ids of
        // the find path.
        return HttpRequestFactory.buildRequest(AppConstants.hhyUrl+"/index/question/answer_setlike", Any::class.java, map)
    }

    override fun addComment(
        commentId: Long, commentatorId: Long
    ): Observable<Response<Any>> {
        val map = HttpParams().apply {
            put("commentId", commentId)
            put("commentatorId", commentatorId)
        }
        return HttpRequestFactory.buildRequest(AppConstants.hhyUrl+"/index/question/comment_setlike", Any::class.java, map)
    }
    
}
