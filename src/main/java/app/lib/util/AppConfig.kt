package app.lib.util

import app.core.AppEnv
import java.io.File

/**
 * 应用存储目录：拍照文件、裁剪结果等放在应用的外部文件目录（没有时用内部文件目录）
 */
object AppConfig {

    lateinit var storage: Storage
        private set

    fun init() {
        val context = AppEnv.getApplication()
        storage = Storage(context.getExternalFilesDir(null) ?: context.filesDir)
    }

    fun getCropFile(name: String): File = storage.getFile("crop/$name")

    class Storage(private val root: File) {

        fun getFile(name: String): File = File(root, name).apply { parentFile?.mkdirs() }
    }
}
