/*
 * Holds all scanned files and their folder grouping; both start as null.
 */
package com.tormeto.alnenor.model.picker

/**
 * 一次扫描媒体库的结果：全部文件和按文件夹的分组
 */
class MediaBean {
    var mediaList: MutableList<FileBean>? = null
    var folderList: MutableList<FolderBean>? = null
}
