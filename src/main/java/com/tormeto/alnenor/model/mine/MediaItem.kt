package com.tormeto.alnenor.model.mine

/**
 * 相册选择返回的附件（extra_media_items），即发布用的附件
 */
typealias MediaItem = com.tormeto.alnenor.model.publish.PublishMediaItem
