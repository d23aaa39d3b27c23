/*
 * Holds one comment on a discover dynamic, with its reply thread, and exposes it through the
 * IComment accessors. The id field serves as the comment's own id, and the commentId field is
 * reported as its parent. Replies live in subCommentList, and expandCommentCount limits how many
 * of them are shown. Liking and deleting only change local fields.
 */
package com.tormeto.alnenor.model.comment

import android.text.TextUtils
import com.tormeto.alnenor.model.mine.Account

class DiscoverComment : IComment {

    var id: Long = 0
    var firstCommentId: Long = 0
    var dynamicId: Long = 0
    var commentId: Long = 0
    var commentUrl: String? = null
    var comment: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field // 评论内容
    var updateTime: Long = 0
    var createTime: Long = 0
    var goodCount: Int = 0
    var commentCount: Int = 0 // 该条评论的回复评论的数量
    var isGood: Int = 0 // 0未点赞，1已点赞
    var userId: Long = 0
    var commenterId: Long = 0
    var commenterImgUrl: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var commenterNickname: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var commentatorId: Long = 0
    var commentatorNickname: String? = null
    var commentatorComment: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var message: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var secondDiff: Int = 0
    var status: Int = 0 // 2被删除
    var atUserList: List<Account>? = null
    
    /**
     * Created lazily by insertReplyCommentList on the first insert.
     */
    var subCommentList: ArrayList<DiscoverComment>? = null
    /**
     * Starts at 3 and only grows through updateExpandCommentCount.
     */
    var expandCommentCount: Int = 3 // 展开的评论数量
    
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other is DiscoverComment) {
            // Equal when both id and commenterId match; hashCode uses id alone, so equal objects
            // share a hash.
            return other.commentId() == commentId() && other.commenterUserId() == commenterUserId()
        }
        // For any non-DiscoverComment this is the identity check from Any, so it returns false.
        return super.equals(other)
    }
    
    override fun hashCode(): Int {
        return id.hashCode()
    }
    
    /**
     * Returns id, not the commentId field, which parentCommentId returns instead.
     */
    override fun commentId(): Long = id
    
    override fun firstCommentId(): Long = firstCommentId
    
    override fun parentCommentId(): Long = commentId
    
    override fun goodCount(): Int = goodCount
    
    override fun isGood(): Boolean = isGood == 1
    
    /**
     * Caps the setting at the loaded reply count: with a setting of 3, five replies give 3, two
     * replies give 2, and a null list gives 0.
     */
    override fun expandCommentCount(): Int {
        val count: Int = replyCommentList()?.size ?: 0
        if (expandCommentCount < count) {
            return expandCommentCount
        }
        return count
    }

    override fun updateExpandCommentCount(count: Int) {
        // Adds without an upper bound; expandCommentCount clamps the result when read.
        expandCommentCount += count
    }

    override fun createTime(): Long = createTime
    
    override fun commenterAvatar(): String = commenterImgUrl
    
    override fun commenterNickname(): String = commenterNickname
    
    override fun content(): String {
        // A status of 2 swaps the text for the deleted placeholder.
        return if (hasDelete()) "该评论已删除" else comment
    }
    
    override fun commentImg(): String? = commentUrl
    
    override fun commentatorUserId(): Long = commentatorId
    
    override fun commentatorNickname(): String = if (commentatorNickname == null) "" else commentatorNickname!!

    override fun updateCommentatorNickname(commentatorNickname: String) {
        this.commentatorNickname = commentatorNickname
    }
    
    override fun commentatorComment(): String = commentatorComment
    
    override fun commenterUserId(): Long = commenterId
    
    override fun atUserList(): List<Account>? = atUserList
    
    override fun insertReplyCommentList(index: Int, comment: IComment) {
        if (subCommentList == null) {
            subCommentList = ArrayList()
        }
        // Other IComment types are dropped, though the list is still created; an index outside
        // 0..size makes add throw.
        if (comment is DiscoverComment) {
            subCommentList!!.add(index, comment)
        }
    }
    
    override fun replyCommentList(): List<IComment>? = subCommentList
    
    /**
     * Returns the reported reply total, not the size of the loaded list.
     */
    override fun replyCount(): Int = commentCount
    
    override fun likeCommentSuccess() {
        // Each call adds one more like, so calling it twice counts two.
        isGood = 1
        goodCount += 1
    }

    override fun deleteCommentSuccess() {
        // Status 2 is what hasDelete and content check.
        status = 2
    }

    override fun hasDelete(): Boolean {
        return status == 2
    }
    
}
