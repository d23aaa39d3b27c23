/*
 * Describes one comment that carries both top-level and reply-level (二级) fields, and nests its
 * replies as IComment in replyCommentList. expandCommentCount and updateExpandCommentCount track
 * how many nested replies are expanded. The remaining mutators (delete, like, insert reply,
 * rename) are named for the state change after an action succeeds, and each implementation decides
 * how that state changes.
 */
package com.tormeto.alnenor.model.comment

import com.tormeto.alnenor.model.mine.Account

/**
 * 评论实体类接口
 */
interface IComment {
    /** 评论的ID */
    fun commentId(): Long

    /** 评论者用户ID */
    fun commentatorUserId(): Long

    /** 评论者昵称 */
    fun commentatorNickname(): String

    /** 评论内容 */
    fun commentatorComment(): String

    /** 评论图片的地址，可以为空 */
    fun commentImg(): String?

    /** 回复评论的 ID */
    fun parentCommentId(): Long

    /** 楼主评论内容 ID */
    fun firstCommentId(): Long

    /** 二级评论的内容 */
    fun content(): String

    /** 二级评论者的用户 ID */
    fun commenterUserId(): Long

    /** 二级评论者的昵称 */
    fun commenterNickname(): String

    /** 二级评论者的头像 */
    fun commenterAvatar(): String

    /** 点赞数 */
    fun goodCount(): Int

    /** 回复数 */
    fun replyCount(): Int

    /** 当前用户是否对其点过赞 */
    fun isGood(): Boolean

    /** 评论是否已被删除 */
    fun hasDelete(): Boolean

    /** 评论创建的时间 */
    fun createTime(): Long

    /** At的用户列表 */
    fun atUserList(): List<Account>?

    /** 二级评论内容，可以为空 */
    fun replyCommentList(): List<IComment>?

    /** 需展开的二级评论的数量 */
    fun expandCommentCount(): Int

    /**
     * 默认展开的二级评论的数量
     */
    companion object {
        /**
         * Default argument of updateExpandCommentCount, so calling it with no argument passes 3 to
         * the implementation.
         */
        const val EXPAND_COMMENT_COUNT = 3
    }

    /**
     * 更新需展开的二级评论的数量
     */
    fun updateExpandCommentCount(expandCommentCount: Int = EXPAND_COMMENT_COUNT)

    /**
     * 评论删除成功后更新评论状态
     */
    fun deleteCommentSuccess()

    /**
     * 评论点赞成功，更新评论点赞状态
     */
    fun likeCommentSuccess()

    /**
     * 插入二级评论
     */
    fun insertReplyCommentList(index: Int, comment: IComment)

    /**
     * 更新评论者的用户昵称
     */
    fun updateCommentatorNickname(commentatorNickname: String)
}
