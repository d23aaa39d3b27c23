/*
 * Holds post-adoption feedback entries, null until assigned. Each entry carries text, a media
 * type, attachments and the poster's display fields.
 */
package com.tormeto.alnenor.model.mine

import android.text.TextUtils
import com.tormeto.alnenor.model.publish.PublishMediaItem

/**
 * 领养后的近况反馈
 */
class AdoptFeedbackList {
    var list: List<AdoptFeedback>? = null

    /**
     * 一条反馈；提交时也用它作参数（attachList 先上传，coverUrl 为视频封面）
     */
    class AdoptFeedback {
        var adoptId: Int = 0
        /**
         * The getter returns an empty string whenever the stored value is null or empty.
         */
        var feedbackText: String = ""
            get() = if (TextUtils.isEmpty(field)) "" else field

        /**
         * 1：图片，2：视频
         */
        var type: Int = 1
        /**
         * Starts as an empty mutable list, so attachments can be added with no null check.
         */
        var attachList: MutableList<PublishMediaItem> = ArrayList()
        var coverUrl: String = ""
        var headUrl: String = ""
        var nickname: String = ""
        var gradeId: String = ""
        var createTime: Long = 0
    }
}
