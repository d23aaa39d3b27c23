/*
 * Wraps a page of T comments with the viewer's relation to their author, read from the serialized
 * isAttention flag.
 */
package com.tormeto.alnenor.model.comment

import com.google.gson.annotations.SerializedName

/**
 *
 * des :评论列表的数据封装
 */

class CommentDetailList<T: IComment> {
    /**
     * 当前登录的人是否关注该用户   1:己关注 0:未关注  2:表示自己
     */
    @SerializedName("isAttention")
    private var attentionFlag: Int = 0

    /**
     * The setter writes only 0 or 1, so assigning either value also clears the self marker 2.
     */
    var isAttention: Boolean
        get() = attentionFlag == 1
        set(value) {
            attentionFlag = if (value) 1 else 0
        }

    /**
     * 查询的评论列表
     */
    var commentDetailList: List<T>? = null


    val isSelfComment: Boolean
        get() = attentionFlag == 2
}
