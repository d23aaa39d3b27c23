/*
 * Holds one question record as parsed from JSON by Gson, where the SerializedName annotations map
 * the keys "describ", "isAttention" and "nickName" onto these properties. pageId returns id, so
 * paging through IPageDynamicBean is keyed by the question id. The raw attention flag has three
 * states and is read through isAttention and isSelfQuestion.
 */
package com.tormeto.alnenor.model.qa

import com.tormeto.alnenor.model.discover.IPageDynamicBean
import com.tormeto.alnenor.model.mine.Account

import com.google.gson.annotations.SerializedName

/**
 * 问题
 */
class QuestionBean : IPageDynamicBean {

    override val pageId: Long
        get() = id

    var id: Long = 0
    var question: String = ""               //问题名称
    var answerCount: Int = 0                //回答数量
    var gradeId: Int = 0                    //年级别
    var questionerId: Long = 0              //提出者ID
    @SerializedName("describ")
    var describe: String = ""              //问题描述
    var brief: String = ""                  //问题摘要
    var coverUrl: String = ""               //问题封面
    var createTime: Long = 0                //问题提出时间
    var atUserList: List<Account>? = null    //@好友列表
    var attentionCount: Int = 0                      //关注该问题的人数
    /**
     * Kept as an Int because it holds 0, 1 or 2, which one Boolean cannot carry.
     */
    @SerializedName("isAttention")
    private var attentionFlag: Int = 0                  //该问题是否被自己关注 2：自己的问题  1：自己关注该问题   0:未关注该问题

    /**
     * 问题是否被自己关注
     */
    var isAttention: Boolean
        get() = attentionFlag == 1
        set(value) {
            // The setter overwrites the whole flag, so setting false on an own question (flag 2)
            // stores 0 and isSelfQuestion then returns false.
            attentionFlag = if (value) 1 else 0
        }
    @SerializedName("nickName")
    var nickname: String = ""                          //问题提问者昵称
    var headUrl: String = ""                        //问题提问者头像
    var questionAttachList: MutableList<AttachBean>? = null      //问题的附件列表
    var attachCount: Int = 0                //问题的附件数量
    var answerIdList: List<AnswerBean>? = null                //问题的回答列表
    var participateNum: Int = 0             //参与讨论视频个数
    var commentCount: Int = 0               //问题的评论数量

    /**
     * 是否是自己的问题
     */
    fun isSelfQuestion(): Boolean {
        // Only flag 2 counts, so a question with flag 1 reads as followed but not as one's own.
        return attentionFlag == 2
    }
}
