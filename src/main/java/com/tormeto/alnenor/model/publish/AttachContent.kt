package com.tormeto.alnenor.model.publish

/**
 * 上传附件后改写的富文本：content 为新的 HTML，brief 为去掉附件后的摘要，coverUrl 为第一个附件
 */
class AttachContent {
    var coverUrl: String = ""
    var brief: String = ""
    var content: String = ""
}
