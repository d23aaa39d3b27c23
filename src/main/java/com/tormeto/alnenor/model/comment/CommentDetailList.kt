package com.tormeto.alnenor.model.comment

/**
 *
 * des :评论列表的数据封装
 */

class CommentDetailList<T: IComment> {
    /**
     * 当前登录的人是否关注该用户   1:己关注 0:未关注  2:表示自己
     */
    var isAttention:Int = 0

    /**
     * 查询的评论列表
     */
    var commentDetailList: List<T>? = null


    val isSelfComment: Boolean
        get() = isAttention == 2


    fun isAttention(): Boolean {
        return isAttention == 1
    }

    /**
     * 更新己关注状态
     * @param isAttentionFlag true 为己关注
     */
    fun setAttention(isAttentionFlag:Boolean) {

        // Passing false stores 0 even when the value was 2, so isSelfComment then reads false.
        if (isAttentionFlag){
            isAttention=1
        }else{
            isAttention=0
        }

    }
}
