/*
 * Models one user action as a mutable record in which operateType selects which other fields
 * matter. The companion factories each set operateType plus only the fields for that action. Every
 * other field keeps its default: id 0, userId -1, isAttention false, catCoinRewardCount 0. No
 * factory sets goodCount. The attention overloads take the target user and follow state either as
 * explicit values or from a DiscoverContent, AnswerBean or Account.
 */
package com.tormeto.alnenor.model.discover

import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.qa.AnswerBean

class BaseOperate {

    /**
     * -1 equals none of the operate constants, so a BaseOperate built with the bare constructor
     * names no action until operateType is assigned.
     */
    var operateType = -1

    /**
     * 操作业务的id
     */
    var id : Long = 0

    /**
     * 操作人是否对用户设置了“关注”或“取消关注”
     */
    var isAttention = false

    /**
     * “关注”或“取消关注”操作所针对的用户 ID
     */
    var userId : Long = -1

    /**
     * 猫币的打赏数量
     */
    var catCoinRewardCount = 0

    /**
     * 点赞数量
     */
    var goodCount = 0

    /**
     * The five operate constants 0 to 4 are the only values the factories put into operateType.
     */
    companion object {

        /**
         * “关注”或“取消关注”操作，上传对应的用户id，和是否设置了关注
         */
        const val ATTENTION_OPERATE = 0

        /**
         * 点赞操作
         */
        const val LIKE_OPERATE = 1

        /**
         * 猫币打赏操作
         */
        const val CAT_COIN_REWARD_OPERATE = 2

        /**
         * 删除发现内容
         */
        const val DELETE_DISCOVER_CONTENT_OPERATE = 3

        /**
         * 关闭猫屋入口
         */
        const val CLOSE_OPEN_CAT_SERVICE_OPERATE = 4

        /**
         * userId stays -1 and isAttention stays false until the fields are assigned.
         */
        fun withAttentionOperate(): BaseOperate {
            // Only operateType is set here, so id also stays 0.
            val operate = BaseOperate()
            operate.operateType = ATTENTION_OPERATE
            return operate
        }

        /**
         * Sets id to the liked content, but goodCount is left at 0 rather than carrying a count.
         */
        fun withLikeOperate(contentId: Long): BaseOperate {
            val operate = BaseOperate()
            operate.id = contentId
            operate.operateType = LIKE_OPERATE
            return operate
        }

        /**
         * The count is stored as given, with no range check; for example, (42, 10) yields id 42,
         * operateType 2, catCoinRewardCount 10.
         */
        fun withCatCoinRewardOperate(contentId: Long, catCoinRewardCount: Int): BaseOperate {
            val operate = BaseOperate()
            operate.id = contentId
            operate.operateType = CAT_COIN_REWARD_OPERATE
            operate.catCoinRewardCount = catCoinRewardCount
            return operate
        }

        /**
         * id stays 0 and userId -1, so only operateType marks this as a delete.
         */
        fun withDeleteDiscoverContentOperate(): BaseOperate {
            val operate = BaseOperate()
            operate.operateType = DELETE_DISCOVER_CONTENT_OPERATE
            return operate
        }

        /**
         * Like the delete factory, this sets nothing but operateType.
         */
        fun withCloseOpenCatServiceOperate(): BaseOperate {
            val operate = BaseOperate()
            operate.operateType = CLOSE_OPEN_CAT_SERVICE_OPERATE
            return operate
        }

        /**
         * The source's follow state is copied unchanged.
         */
        fun withAttentionOperate(discoverContent: DiscoverContent): BaseOperate {
            val operate = BaseOperate()
            operate.userId = discoverContent.userId
            operate.isAttention = discoverContent.isAttention
            operate.operateType = ATTENTION_OPERATE
            return operate
        }

        /**
         * The follow target is the answer's author, taken from answererId.
         */
        fun withAttentionOperate(answerBean: AnswerBean): BaseOperate {
            val operate = BaseOperate()
            operate.userId = answerBean.answererId
            operate.isAttention = answerBean.isAttention
            operate.operateType = ATTENTION_OPERATE
            return operate
        }

        /**
         * isAttention 1 means followed.
         */
        fun withAttentionOperate(userId: Long, isAttention: Int): BaseOperate {
            // Any value other than 1, such as 0 or 2, becomes false; for example, (7, 1) gives
            // userId 7 and isAttention true.
            return withAttentionOperate(userId, isAttention == 1)
        }

        /**
         * Only the Int overload delegates here; the other attention factories repeat the same
         * three assignments inline.
         */
        fun withAttentionOperate(userId: Long, isAttention: Boolean): BaseOperate {
            val operate = BaseOperate()
            operate.userId = userId
            operate.isAttention = isAttention
            operate.operateType = ATTENTION_OPERATE
            return operate
        }

        /**
         * userId and isAttention come straight from the account.
         */
        fun withAttentionOperate(account: Account): BaseOperate {
            val operate = BaseOperate()
            operate.userId = account.userId
            operate.isAttention = account.isAttention
            operate.operateType = ATTENTION_OPERATE
            return operate
        }

    }

}
