/*
 * Gives Android storage-directory paths and helpers that check, create, read, write, copy, move
 * and delete files and directory trees, plus readable size text. Each String-path function turns
 * its path into a File through getFileByPath. A blank path gives null, so the function falls back
 * to false, -1, an empty string or an empty list; otherwise it calls the matching File extension.
 * Writes and copies create the missing target file and its parent directories before opening
 * streams. Lengths use -1 to mark a missing or wrong-type path, and the size strings turn that
 * marker into an empty string.
 */
package app.util

import android.content.Context
import android.os.Environment
import androidx.fragment.app.Fragment
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * <pre>
 * desc   : utils about file
 * </pre>
 */

/******************************* File *******************************/
/**
 * file:///storage/emulated/0/DCIM
 */
val publicDCIMDir: String get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath

/**
 * file:///storage/emulated/0/Pictures
 */
val publicPictureDir: String get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath

/**
 * file:///storage/emulated/0/Music
 */
val publicMusicDir: String get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).absolutePath

/**
 * file:///storage/emulated/0/Download
 */
val publicDownloadDir: String get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath

/**
 * file:///storage/emulated/0/Movies
 */
val publicMovieDir: String get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath

/**
 * file:///data/user/0/package/cache
 */
val Context.cacheDirPath: String get() = cacheDir.absolutePath

/**
 * file:///storage/emulated/0/Android/data/package/cache
 */
val Context.externalCacheDirPath: String get() = externalCacheDir?.absolutePath ?: ""

/**
 * file:///data/user/0/package/files
 */
val Context.fileDirPath: String get() = filesDir.absolutePath

/**
 * file:///storage/emulated/0/Android/data/package/files
 */
val Context.externalFileDirPath: String get() = getExternalFilesDir("")?.absolutePath ?: ""

/**
 * Reads through the hosting activity, so before the fragment is attached or after it detaches this
 * and the three getters below return an empty string.
 */
val Fragment.cacheDirPath: String
    inline get() = activity?.cacheDirPath ?: ""

val Fragment.externalCacheDirPath: String
    inline get() = activity?.externalCacheDirPath ?: ""

val Fragment.fileDirPath: String
    inline get() = activity?.fileDirPath ?: ""

val Fragment.externalFileDirPath: String
    inline get() = activity?.externalFileDirPath ?: ""

/**
 * is external storage state mounted
 *
 * not means sdcard
 *
 * true, if mounted, otherwise, false
 */
val isExternalStorageWritable: Boolean get() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

/**
 * transform file path to file
 */
fun getFileByPath(filePath: String) = if (filePath.isBlank()) null else File(filePath)

fun isFileExists(filePath: String) = getFileByPath(filePath)?.isFileExists ?: false

fun isDirExists(filePath: String) = getFileByPath(filePath)?.isDirExists ?: false

fun createOrExistsDir(filePath: String) = getFileByPath(filePath)?.createOrExistsDir() ?: false

fun createOrExistsFile(filePath: String) = getFileByPath(filePath)?.createOrExistsFile() ?: false

fun writeStringAsFile(filePath: String, content: String, append: Boolean = false)
        = getFileByPath(filePath)?.writeStringAsFile(content, append) ?: false

fun deleteFile(filePath: String) = getFileByPath(filePath)?.deleteFile() ?: false

fun deleteDir(dirPath: String) = getFileByPath(dirPath)?.deleteDir() ?: false

/**
 * Gives -1 for a blank path, a missing path or a directory, and 0 for an empty file.
 */
fun getFileLength(filePath: String) = getFileByPath(filePath)?.fileLength ?: -1L

/**
 * A blank charsetName means the platform default charset is used; an unknown charset name makes
 * InputStreamReader throw.
 */
fun readFileAsString(filePath: String, charsetName: String = ""): String {
    return getFileByPath(filePath)?.readFileAsString(charsetName) ?: ""
}

fun writeISAsFile(filePath: String, inputStream: InputStream, append: Boolean = false)
        = getFileByPath(filePath)?.writeISAsFile(inputStream, append) ?: false

fun readFileAsList(filePath: String, charsetName: String = ""): List<String> {
    return getFileByPath(filePath)?.readFileAsList(charsetName) ?: emptyList()
}

/**
 * Both paths must be non-blank, or the result is false without touching the disk.
 */
fun copyOrMoveFile(srcPath: String, destPath: String, isMove: Boolean = false): Boolean {
    val srcFile = getFileByPath(srcPath)
    val destFile = getFileByPath(destPath)
    return srcFile != null && destFile != null && srcFile.copyOrMoveFile(destFile, isMove)
}

fun copyOrMoveDir(srcDirPath: String, destDirPath: String, isMove: Boolean = false): Boolean {
    val srcDir = getFileByPath(srcDirPath)
    val destDir = getFileByPath(destDirPath)
    return srcDir != null && destDir != null && srcDir.copyOrMoveDir(destDir, isMove)
}

/**
 * part of the path after the last separator
 */
fun getFileName(filePath: String): String =
    if (filePath.isBlank()) filePath else filePath.substringAfterLast(File.separator)

/**
 * part of the path before the last separator
 */
fun getDirName(filePath: String): String =
    if (filePath.isBlank()) filePath else filePath.substringBeforeLast(File.separator)

/**
 * Splits the path string without asking the file system, so "/a/b/c.txt" gives "c.txt" and dirName
 * gives "/a/b"; with no separator, both return the whole path.
 */
val File.fileName: String get() = getFileName(path)

val File.dirName: String get() = getDirName(path)

val File.isDirExists get() = exists() && isDirectory

val File.isFileExists get() = exists() && isFile

val File.fileLength get() = if (!isFileExists) -1L else length()

/**
 * Sums regular-file lengths through the whole tree recursively; a directory whose listFiles
 * returns null adds 0.
 */
val File.dirLength: Long
    get() {
        if (!isDirExists) return -1L
        var len = 0L
        listFiles()?.forEach {
            len += if (it.isDirectory) it.dirLength else it.length()
        }
        return len
    }

/**
 * True if a directory already exists, false if a plain file sits at the path, otherwise mkdirs,
 * which also creates missing parents.
 */
fun File.createOrExistsDir() = if (exists()) isDirectory else mkdirs()

/**
 * An existing directory gives false; a path with no parent gives false because parentFile is null.
 */
fun File.createOrExistsFile(): Boolean {
    if (exists()) return isFile
    return parentFile?.createOrExistsDir() == true && try {
        createNewFile()
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }
}

fun File.copyOrMoveFile(destFile: File, isMove: Boolean = false): Boolean {
    // The source must be an existing regular file, and an existing directory at the destination
    // rejects the call.
    if (!exists() || !isFile || (destFile.exists() && !destFile.isFile)) return false
    if (parentFile?.createOrExistsDir() != true) return false
    return try {
        // use closes the input stream after the write; in a move, the source is deleted only after
        // the copy returned true.
        FileInputStream(this).use { destFile.writeISAsFile(it, false) } && (!isMove || deleteFile())
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        false
    }
}

fun File.copyOrMoveDir(destDir: File, isMove: Boolean = false): Boolean {
    val srcPath = path + File.separator
    val destPath = destDir.path + File.separator
    // The trailing separator keeps "/a/bc" from matching "/a/b", while src "/a/b" with dest
    // "/a/b/c" gives "/a/b/c/" containing "/a/b/", so copying into its own subtree is refused.
    if (destPath.contains(srcPath)) return false
    if (!exists() || !isDirectory) return false
    if (!destDir.createOrExistsDir()) return false
    val files = listFiles()
    if (files != null) {
        // Stops at the first entry that fails and returns false, so entries handled before it stay
        // copied or moved.
        files.forEach {
            val oneDestFile = File(destPath + it.name)
            if (it.isFile) {
                if (!it.copyOrMoveFile(oneDestFile, isMove)) return false
            } else if (it.isDirectory) {
                if (!it.copyOrMoveDir(oneDestFile, isMove)) return false
            }
        }
    }
    // After a successful move, the source holds only emptied directories, which deleteDir removes.
    return !isMove || deleteDir()
}

/**
 * An absent path counts as deleted; a directory gives false, because only a regular file that
 * delete() removes passes.
 */
fun File.deleteFile() = !exists() || isFile && delete()

fun File.deleteDir(): Boolean {
    if (!exists()) return true
    if (!isDirectory) return false
    // Children go first because File.delete removes only empty directories; the first failure
    // returns false and leaves the rest.
    listFiles()?.forEach {
        when {
            it.isFile -> if (!it.delete()) {
                return false
            }
            it.isDirectory -> if (!it.deleteDir()) {
                return false
            }
        }
    }
    return delete()
}

fun File.readFileAsString(charsetName: String = ""): String {
    if (!isFileExists) return ""
    val bufReader = if (charsetName.isBlank()) {
        BufferedReader(
                InputStreamReader(FileInputStream(this)))
    } else {
        BufferedReader(
                InputStreamReader(FileInputStream(this), charsetName))
    }
    val sb = StringBuilder()
    var first = true
    // forEachLine closes the reader at the end; lines are joined with '\n', so "\r\n" endings
    // become '\n', a trailing newline is dropped and an empty file gives "".
    bufReader.forEachLine {
        if (!first) sb.append('\n')
        sb.append(it)
        first = false
    }
    return sb.toString()
}

fun File.readFileAsList(charsetName: String = ""): List<String> {
    if (!isFileExists) return emptyList()
    val bufReader = if (charsetName.isBlank()) {
        BufferedReader(
                InputStreamReader(FileInputStream(this)))
    } else {
        BufferedReader(
                InputStreamReader(FileInputStream(this), charsetName))
    }
    // readLines reads every line and closes the reader; line terminators are not kept.
    return bufReader.readLines()
}

fun File.writeStringAsFile(content: String, append: Boolean = false): Boolean {
    if (!createOrExistsFile()) return false
    // FileWriter uses the default charset; append false truncates first, and use flushes and
    // closes the writer.
    BufferedWriter(FileWriter(this, append)).use {
        it.write(content)
    }
    return true
}

fun File.writeISAsFile(inputStream: InputStream, append: Boolean = false): Boolean {
    if (!createOrExistsFile()) return false
    BufferedOutputStream(FileOutputStream(this, append)).use {
        // Copies until the stream ends but leaves inputStream open, so the caller still owns it.
        inputStream.copyTo(it)
    }
    return true
}
/******************************* End File *******************************/

/**
 * byte count to memory size string
 */
private fun byte2FitMemorySize(byteNum: Long): String {
    // The limits are 1024, 1024² and 1024³; for example, 5,000,000 bytes falls in the MB branch:
    // 5,000,000 / 1048576 ≈ 4.76837, plus 0.0005 gives "4.769MB", using the default locale's
    // decimal mark.
    return when {
        // A negative count returns this message instead of a size.
        byteNum < 0 -> "shouldn't be less than zero!"
        byteNum < 1024 -> String.format("%.3fB", byteNum + 0.0005)
        byteNum < 1048576 -> String.format("%.3fKB", byteNum.toDouble() / 1024 + 0.0005)
        byteNum < 1073741824 -> String.format("%.3fMB", byteNum.toDouble() / 1048576 + 0.0005)
        else -> String.format("%.3fGB", byteNum.toDouble() / 1073741824 + 0.0005)
    }
}

/**
 * length of all files under the directory path, -1 if it isn't a directory
 */
fun getDirLength(dirPath: String) = getFileByPath(dirPath)?.dirLength ?: -1L

/**
 * An empty string means the path is blank, missing or a directory.
 */
fun getFileSize(filePath: String): String {
    val localLength = getFileLength(filePath)
    return if (localLength == -1L) "" else byte2FitMemorySize(localLength)
}

fun getDirSize(dirPath: String): String {
    val localLength = getDirLength(dirPath)
    return if (localLength == -1L) "" else byte2FitMemorySize(localLength)
}

/**
 * A -1 from fileLength gives an empty string, so an empty file still gets a formatted zero size.
 */
val File.fileSize: String get() = if (fileLength == -1L) "" else byte2FitMemorySize(fileLength)

val File.dirSize: String get() = if (dirLength == -1L) "" else byte2FitMemorySize(dirLength)
