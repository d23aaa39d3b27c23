/*
 * Holds one comment's fields and serves them through the IComment accessors. The text getters turn
 * empty values into "", and content() shows a deleted-comment placeholder when status is 2.
 * Replies live in subCommentList: replyCommentList() reads it and insertReplyCommentList() grows
 * it. expandCommentCount counts how many replies to show and is capped at the list size when read.
 * likeCommentSuccess() and deleteCommentSuccess() change this object in place so the view can
 * refresh from it.
 */
package com.tormeto.alnenor.model.comment

import android.text.TextUtils
import com.tormeto.alnenor.model.mine.Account

class AnswerComment : IComment {

    /**
     * Returned by commentId() and used alone by hashCode().
     */
    var id : Long = 0//评论ID

    /**
     * Not this comment's own ID: it is exposed through parentCommentId(), while commentId()
     * returns id.
     */
    var commentId: Long = 0
    var commenterId: Long = 0//评论者用户ID

    var status: Int = 0//2：用户删除

    var comment: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var commenterNickname: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var commenterImgUrl: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field

    var userId: Long = 0//@用户id

    var dynamicId: Long = 0//评论的动态id
    var createTime: Long = 0//创建时间
    var updateTime: Long = 0//修改时间

    var commentCount: Int = 0//评论数目

    var isGood: Int = 0//用来判断自己有没有点过"赞"   0：未点 1：点过"赞"
    var commentatorId: Long = 0//普通用户id
    var commentatorNickname: String? = null//普通用户昵称
    var commentatorImgUrl: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field

    var commentatorComment: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field

    var commentUrl: String? = null
    var secondDiff: Int = 0//不要用
    var message: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var firstCommentId: Long = 0
    var atUserList: MutableList<Account>? = null

    /**
     * Starting value 3; updateExpandCommentCount() adds to it rather than replacing it.
     */
    var expandCommentCount = 3     //需要展开的评论子项数量
    var goodCount: Int = 0
    var subCommentList : ArrayList<AnswerComment>? = null



    override fun hasDelete(): Boolean {
        return status == 2
    }

    override fun atUserList(): MutableList<Account>? {
        return atUserList
    }

    override fun commentId(): Long {
        return id
    }

    override fun commentImg(): String? {
        return commentUrl
    }

    override fun commentatorComment(): String {
        return commentatorComment
    }

    override fun commentatorNickname(): String {
        // A null nickname reads as "" so callers always get a non-null String.
        return if (commentatorNickname == null) "" else commentatorNickname!!
    }

    override fun commentatorUserId(): Long {
        return commentatorId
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

    override fun content(): String {
        // The stored comment text is kept; only what content() returns changes after deletion.
        return if (hasDelete()) "该评论已删除" else comment
    }

    override fun createTime(): Long {
        return createTime
    }

    override fun deleteCommentSuccess() {
        status = 2
    }

    /**
     * Two AnswerComments match when both id and commenterId are equal; any other type falls back
     * to identity comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        } else if (other is AnswerComment) {
            return other.commentId() == commentId() && other.commenterUserId() == commenterUserId()
        }
        return super.equals(other)
    }

    override fun expandCommentCount(): Int {
        val size: Int = replyCommentList()?.size ?: 0 //获取二级列表中评论的数目
        // Example: with the default 3 and 2 replies this returns 2; with 5 replies it returns 3.
        return if (expandCommentCount < size) expandCommentCount else size //展开评论的数目，如果大于二级评论数目，则返回二级评论数目
    }

    override fun firstCommentId() : Long{
        return firstCommentId
    }

    override fun goodCount(): Int {
        return goodCount
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * The list is created even when the argument is not an AnswerComment, which is then ignored.
     * index must lie within 0..size or ArrayList.add throws IndexOutOfBoundsException.
     */
    override fun insertReplyCommentList(index: Int, comment: IComment) {
        if (subCommentList == null) {
            subCommentList = ArrayList()
        }
        if (comment is AnswerComment) {
            subCommentList!!.add(index, (comment))
        }
    }


    override fun likeCommentSuccess() {
        isGood = 1 // 点赞状态变为已点赞
        // isGood is not checked first, so each call adds one more.
        goodCount++ //评论的点赞数加1
    }

    override fun parentCommentId(): Long {
        return commentId      //一级评论特有(一级评论所属评论id)
    }

    override fun replyCommentList(): List<IComment>? {
        // The same list object, so changes made through it change subCommentList.
        return subCommentList

    }

    override fun replyCount(): Int {
        return commentCount
    }

    override fun updateCommentatorNickname(commentatorNickname: String) {
        this.commentatorNickname = commentatorNickname
    }

    override fun updateExpandCommentCount(expandCommentCount: Int) {
        // Example: 3 plus 10 gives 13, and expandCommentCount() still caps the result at the reply
        // count.
        this.expandCommentCount += expandCommentCount  //每次点击“查看更多回复”后，该一级评论下的二级评论需要展开的个数
    }

    override fun isGood(): Boolean {
        return isGood == 1
    }
}
