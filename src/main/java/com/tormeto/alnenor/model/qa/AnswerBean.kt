/*
 * Holds one answer record that Gson decodes from JSON, with the nested lists of mentioned
 * accounts, attachments and comments defaulting to null. String getters return an empty string for
 * an empty or null field, and two Int flags are exposed as Booleans that are true only for the
 * value 1.
 */
package com.tormeto.alnenor.model.qa

import android.text.TextUtils
import com.tormeto.alnenor.model.comment.AnswerComment
import com.tormeto.alnenor.model.mine.Account
import com.google.gson.annotations.SerializedName

class AnswerBean {

    var id: Long = 0
    var userId: Long = 0
    var answererId: Long = 0
    var questionId: Long = 0
    /**
     * TextUtils.isEmpty also accepts null, so if Gson writes a JSON null into this non-null field
     * by reflection, the getter still returns an empty string; the other String fields with this
     * getter work the same way.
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
    var gradeId: Int = 0
    var message: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var answerId: Long = 0
    /**
     * Gson maps the JSON key isAttention onto this Int field; the Boolean isAttention below has no
     * backing field, so Gson does not serialize it.
     */
    @SerializedName("isAttention")
    private var attentionFlag: Int = 0

    /**
     * Only 1 counts as followed; setting stores 1 or 0.
     */
    var isAttention: Boolean
        get() = attentionFlag == 1
        set(value) {
            attentionFlag = if (value) 1 else 0
        }

    var gradeName: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field

    var atUserList: List<Account>? = null

    var answerAttachList: List<AnswerAttachListBean>? = null

    var answerCommentList: List<AnswerComment>? = null


    // isGood holds 1 for true
    val isLike: Boolean
        get() = isGood == 1

    /**
     * One attachment of an answer, decoded from the elements of answerAttachList.
     */
    class AnswerAttachListBean {
        var id: Long = 0
        var answerId: Long = 0
        var attachUrl: String = ""
        var coverUrl: String = ""
        var attachType: Int = 0
        var attachUrlStatus: Int = 0
    }

}
