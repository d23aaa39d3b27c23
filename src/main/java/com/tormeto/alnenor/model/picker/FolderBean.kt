/*
 * Holds a folder name and its files; fileList is null until assigned.
 */
package com.tormeto.alnenor.model.picker

/**
 * 媒体库中的一个文件夹
 */
class FolderBean {
    var folderName: String = ""
    var fileList: MutableList<FileBean>? = null
}
