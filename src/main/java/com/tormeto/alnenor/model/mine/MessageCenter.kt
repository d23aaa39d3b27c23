/*
 * Holds message counts, subtitles and type codes for seven message categories, which Gson can fill
 * from JSON. generateMessageBeans turns these fields into a fixed-order list of MessageBean rows.
 * Each MessageBean's getters replace empty counts and titles with display defaults.
 */
package com.tormeto.alnenor.model.mine

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class MessageCenter {
    // 通知消息
    var noticeMessageCnt = 0
    var noticeMessageTitle = ""
    /**
     * Each category's source defaults to its own code from 0 to 6 and is copied into
     * MessageBean.messageType. Values read from JSON replace these defaults.
     */
    var noticeMessageSource = 0


    // 点赞消息
    var goodMessageCnt = 0
    var goodMessageTitle = ""
    var goodMessageSource = 1


    // 评论消息
    var commentMessageCnt = 0
    var commentMessageTitle = ""
    var commentMessageSource = 2


    // 问答回答消息
    var answerMessageCnt = 0
    var answerMessageTitle = ""
    var answerMessageSource = 3

    // 问答采纳消息
    var adoptMessageCnt = 0

    var adoptMessageTitle = ""
    var adoptMessageSource = 4

    // @我消息
    @SerializedName("atmeMessageCnt")
    var atMessageCnt = 0

    @SerializedName("atmeMessageTitle")
    var atMessageTitle = ""

    @SerializedName("atmeMessageSource")
    var atMessageSource = 5

    // 私信消息中心
    @SerializedName("privateMessageCnt")
    var personalMessageCnt = 0

    @SerializedName("privateMessageTitle")
    var personalMessageTitle = ""

    @SerializedName("privateMessageSource")
    var personalMessageSource = 6


    fun generateMessageBeans(): List<MessageBean> {
        val messageBeans = ArrayList<MessageBean>()

        val notice = MessageBean()
        notice.messageCount = noticeMessageCnt
        notice.messageSubTitle = noticeMessageTitle
        notice.messageType = noticeMessageSource
        messageBeans.add(notice)

        val at = MessageBean()
        at.messageCount = atMessageCnt
        at.messageSubTitle = atMessageTitle
        at.messageType = atMessageSource
        messageBeans.add(at)

        val personal = MessageBean()
        personal.messageCount = personalMessageCnt
        personal.messageSubTitle = personalMessageTitle
        personal.messageType = personalMessageSource
        messageBeans.add(personal)

        val good = MessageBean()
        good.messageCount = goodMessageCnt
        good.messageSubTitle = goodMessageTitle
        good.messageType = goodMessageSource
        messageBeans.add(good)

        val comment = MessageBean()
        comment.messageCount = commentMessageCnt
        comment.messageSubTitle = commentMessageTitle
        comment.messageType = commentMessageSource
        messageBeans.add(comment)

        val answer = MessageBean()
        answer.messageCount = answerMessageCnt
        answer.messageSubTitle = answerMessageTitle
        answer.messageType = answerMessageSource
        messageBeans.add(answer)

        val adopt = MessageBean()
        adopt.messageCount = adoptMessageCnt
        adopt.messageSubTitle = adoptMessageTitle
        adopt.messageType = adoptMessageSource
        messageBeans.add(adopt)

        return messageBeans
    }

    class MessageBean {
        /**
         * Any stored count of zero or less reads back as -1. For example, a stored 0 returns -1
         * and a stored 3 returns 3.
         */
        var messageCount = 0
            get() = if (field <= 0) -1 else field

        /**
         * A null or empty subtitle reads back as a fixed placeholder text, so the getter never
         * returns null or empty.
         */
        var messageSubTitle: String? = null
            get() = if (TextUtils.isEmpty(field)) "没有最新的消息" else field

        var messageType = 0
    }
}
