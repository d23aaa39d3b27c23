/*
 * Adapts a comment record and its nested replies to the IComment interface, so shared comment code
 * can read and edit it. Deletion is tracked only through status, where 2 means deleted; hasDelete,
 * content and deleteCommentSuccess all depend on that value. Replies are kept in subCommentList,
 * which is created on first insert, and expandCommentCount limits how many of them are reported as
 * shown.
 */
package com.tormeto.alnenor.model.comment

import android.text.TextUtils
import com.tormeto.alnenor.model.mine.Account

class CatServiceComment : IComment {
    var commentId: Long = 0
    var id: Long = 0
    var createTime: Long = 0
    var commentatorId: Long = 0
    var commentatorNickname: String? = null
    var commenterId: Long = 0
    var commenterImgUrl = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var commenterNickname = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var commentatorComment = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var commentCount = 0
    var commentUrl: String? = null
    var comment = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var atUserList: List<Account>? = null
    var subCommentList: ArrayList<CatServiceComment>? = null
    var firstCommentId: Long = 0
    var status = 0
    var expandCommentCount = 3

    override fun replyCommentList(): List<IComment>? {
        return subCommentList
    }

    /**
     * The names cross over here: parentCommentId returns the commentId field, while commentId()
     * returns id.
     */
    override fun parentCommentId(): Long {
        return commentId
    }

    override fun commentId(): Long {
        return id
    }

    override fun createTime(): Long {
        return createTime
    }

    override fun commenterAvatar(): String {
        return commenterImgUrl
    }

    override fun commenterNickname(): String {
        return commenterNickname
    }

    override fun commenterUserId(): Long {
        return commenterId
    }

    /**
     * A deleted comment returns a fixed placeholder text instead of its stored body.
     */
    override fun content(): String {
        if (hasDelete()) {
            return "该评论已删除"
        }
        return comment
    }

    override fun atUserList(): List<Account>? {
        return atUserList
    }

    override fun replyCount(): Int {
        return commentCount
    }

    /**
     * Likes are not tracked here: isGood is always false, goodCount is always 0 and
     * likeCommentSuccess does nothing.
     */
    override fun isGood(): Boolean {
        return false
    }

    override fun goodCount(): Int {
        return 0
    }

    override fun commentatorNickname(): String {
        return commentatorNickname ?: ""
    }

    override fun commentatorComment(): String {
        return commentatorComment
    }

    override fun commentatorUserId(): Long {
        return commentatorId
    }

    override fun commentImg(): String? {
        return commentUrl
    }

    /**
     * The argument is added as a delta, so a negative value lowers the counter.
     */
    override fun updateExpandCommentCount(index: Int) {
        expandCommentCount += index
    }

    /**
     * Returns the smaller of the counter and the reply count. With the counter at 3 and 5 replies
     * it gives 3, after updateExpandCommentCount(2) it gives 5, and with only 2 replies it gives
     * 2.
     */
    override fun expandCommentCount(): Int {
        val size = replyCommentList()?.size  ?: 0

        return if (expandCommentCount < size) {
            expandCommentCount
        } else {
            size
        }
    }

    override fun hasDelete(): Boolean {
        return status == 2
    }

    /**
     * A reply of any other IComment type is silently dropped, and an index greater than the list
     * size throws from ArrayList.add.
     */
    override fun insertReplyCommentList(index: Int, comment: IComment) {
        if (null == subCommentList) {
            subCommentList = ArrayList()
        }
        if (comment is CatServiceComment) {
            subCommentList!!.add(index, comment)
        }
    }

    override fun deleteCommentSuccess() {
        status = 2
    }

    override fun firstCommentId(): Long {
        return firstCommentId
    }

    override fun likeCommentSuccess() {
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Matches on id and commenter id, which agrees with hashCode because that uses id alone.
     */
    override fun equals(other: Any?): Boolean {

        if (other == null) {
            return false
        }
        if (other is CatServiceComment) {
            return other.commentId() == commentId() && other.commenterUserId() == commenterUserId()
        }
        return super.equals(other)
    }

    override fun updateCommentatorNickname(commentatorNickname: String) {
        this.commentatorNickname = commentatorNickname
    }

}
