package com.tormeto.alnenor.model.publish

/**
 * 要发布的图片或视频动态：type 1 图片，2 视频（4 按图片提交），content 为心情文字
 */
class PublishMedia {
    var type: Int = 1
    var content: String = ""
    var mediaItems: MutableList<PublishMediaItem>? = null
}
