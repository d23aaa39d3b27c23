package com.tormeto.alnenor.model.qa

import android.text.TextUtils
import com.tormeto.alnenor.model.comment.AnswerComment
import com.tormeto.alnenor.model.mine.Account

class AnswerBean {

    var id: Long = 0
    var userId: Long = 0
    var answererId: Long = 0
    var questionId: Long = 0
    /**
     * TextUtils.isEmpty is also true for null, so a null written here past Kotlin's null checks
     * still reads back as "". The other String getters follow the same rule.
     */
    var content: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var answerCount: Int = 0
    var attachCount: Int = 0
    var audit: Int = 0
    var status: Int = 0
    var isGood: Int = 0
    var commentCount: Int = 0
    var createTime: Long = 0
    var updateTime: Long = 0
    var secondDiff: Int = 0
    var question: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var brief: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var goodCount: Int = 0
    var nickName: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var headUrl: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var gradeId: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var message: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var answerId: Long = 0
    var isAttention: Int = 0

    var gradeName: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field

    /**
     * These lists stay null until assigned, so callers must check for null as well as empty.
     */
    var atUserList: List<Account>? = null

    var answerAttachList: List<AnswerAttachListBean>? = null

    var answerCommentList: List<AnswerComment>? = null


    // isAttention and isGood hold 1 for true
    fun isAttention(): Boolean = isAttention == 1

    fun isLike(): Boolean = isGood == 1


    /**
     * Stores only 1 or 0, while the checks above treat any value other than 1 as false.
     */
    fun setAttention(attention: Boolean) {
        this.isAttention = if (attention) 1 else 0
    }

    class AnswerAttachListBean {
        var id: Long = 0
        var answerId: Long = 0
        var attachUrl: String = ""
        var coverUrl: String = ""
        var attachType: Int = 0
        var attachUrlStatus: Int = 0
    }

}
