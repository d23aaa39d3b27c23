package app.util

import app.core.AppEnv
import java.io.File

/**
 * 应用本地存储位置：应用专属外部存储（不可用时为内部存储）下的 files 与 crop 目录
 */
object AppConfig {

    val storage = Storage("files")

    private val cropStorage = Storage("crop")

    /**
     * 建好存储目录，需在 AppEnv.init 之后调用
     */
    fun init() {
        storage.dir
        cropStorage.dir
    }

    /**
     * 裁剪结果文件
     */
    fun getCropFile(name: String): File = cropStorage.getFile(name)

    class Storage(private val dirName: String) {

        val dir: File
            get() {
                val context = AppEnv.getApplication()
                val root = context.getExternalFilesDir(null) ?: context.filesDir
                return File(root, dirName).apply { if (!exists()) mkdirs() }
            }

        fun getFile(name: String): File = File(dir, name)
    }
}
