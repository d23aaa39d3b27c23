/*
 * One question attachment: its type, file URL and cover URL, all with defaults.
 */
package com.tormeto.alnenor.model.qa

/**
 * 问题的附件
 */
class AttachBean {
    /**
     * 1：图片，2：视频
     */
    var attachType: Int = 1
    var attachUrl: String = ""
    var coverUrl: String = ""
}
