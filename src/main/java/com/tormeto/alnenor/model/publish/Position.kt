package com.tormeto.alnenor.model.publish

/**
 * 富文本中一个附件标签的位置：整个标签 [start, end)，文件路径 [pathStart, pathEnd)，
 * 视频封面路径 [posterStart, posterEnd)
 */
class Position {
    var start: Int = 0
    var end: Int = 0
    var pathStart: Int = 0
    var pathEnd: Int = 0
    var posterStart: Int = 0
    var posterEnd: Int = 0
}
