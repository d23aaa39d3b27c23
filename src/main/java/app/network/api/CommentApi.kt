package app.network.api

import com.lzy.okgo.model.Response
import io.reactivex.Observable

/**
 * targetId and lastId may be null in the list call, and size is a Long, not an Int.
 */
interface CommentApi {
    /**
     * 评论列表
     *
     * @param type  评论类型
     * @param targetId   评论目标主键ID
     * @param lastId     最后一条评论的主键ID
     */
    fun getCommentList(
        type: Int,
        targetId: Long?,
        lastId: Long?,
        size: Long
    ): Observable<Response<Any>>

    /**
     * 新增评论
     * @param targetId 评论目标主键ID
     *
     * @param parentId 针对评论回复时的父评论主键
     */
    fun addComment(
        targetId: Long,
        parentId: Long
    ): Observable<Response<Any>>

    /**
     * 删除评论
     */
    fun deleteComment(commentId: Long, type: Long):
            Observable<Response<Any>>

}
