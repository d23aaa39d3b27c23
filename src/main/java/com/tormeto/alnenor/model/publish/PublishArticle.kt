/*
 * Holds article fields for publishing; attachCount is a plain field, not computed from
 * attachAttrList.
 */
package com.tormeto.alnenor.model.publish

/**
 * 要发布的文章：mood 为标题，content 为上传后改写过附件地址的 HTML，brief 为去掉附件后的摘要
 */
class PublishArticle {
    var mood: String = ""
    var content: String = ""
    var brief: String = ""
    var coverUrl: String = ""
    var attachCount: Int = 0
    var attachAttrList: List<PublishMediaItem>? = null
}
