/*
 * Builds files for videos and GIFs from a name, placing each kind in its own subfolder.
 */
package com.tormeto.alnenor.lib.helper

import app.core.AppEnv
import java.io.File

/**
 * 应用自己的文件：视频、GIF 放在应用私有目录下（外部存储不可用时用内部缓存目录）
 */
object AppFileManager {

    fun getVideo(name: String): File = File(dir("video"), name)

    fun getGif(name: String): File = File(dir("gif"), name)

    private fun dir(type: String): File {
        val context = AppEnv.getApplication()
        val root = context.getExternalFilesDir(null) ?: context.cacheDir
        // mkdirs runs on every lookup so the subfolder exists before the File is used; a folder
        // that already exists is left as it is.
        return File(root, type).apply { mkdirs() }
    }
}
