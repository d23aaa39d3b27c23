/*
 * Compresses a list of picked files on an RxJava io thread and reports back on the Android main
 * thread through the callback. Each FileBean is changed in place: compressPath gets the original
 * path when the file is skipped, or the new file's path otherwise. isCompressed marks only the
 * files that were rewritten.
 */
package com.tormeto.alnenor.picker.compress

import android.content.Context
import com.tormeto.alnenor.model.picker.FileBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList

/**
 * 压缩选中的图片 (视频不压缩), 压缩后的文件在应用缓存目录, 路径写入 FileBean.compressPath.
 */
class ImageCompressor private constructor(
    private val context: Context,
    private val config: CompressConfig,
    private val list: ArrayList<FileBean>,
    private val callback: Compressor.CompressCallback
) : Compressor {

    companion object {
        /**
         * Keeps the application context, so a running job does not hold on to an Activity.
         */
        fun of(context: Context, config: CompressConfig, list: ArrayList<FileBean>, callback: Compressor.CompressCallback): ImageCompressor =
            ImageCompressor(context.applicationContext, config, list, callback)
    }

    override fun compress() {
        val params = config.params
        val dir = File(context.cacheDir, "compress").absolutePath
        Observable.fromCallable {
            for (bean in list) {
                val file = File(bean.path)
                // Videos (mediaType 2) and files at or below the limit are skipped. With maxSize
                // 1024 the limit is 1,048,576 bytes, so a 900 KB photo keeps its path. A file that
                // doesn't exist reports length 0 and is skipped too.
                if (bean.mediaType == 2 || file.length() <= params.maxSize * 1024L) {
                    bean.compressPath = bean.path
                    continue
                }
                // Any exception thrown here ends the whole loop and goes to onCompressFailed with
                // the same list, already partly updated.
                bean.compressPath = id.zelory.compressor.Compressor(context)
                    .setMaxWidth(params.maxWidth)
                    .setMaxHeight(params.maxHeight)
                    .setQuality(params.grade)
                    .setDestinationDirectoryPath(dir)
                    .compressToFile(file)
                    .absolutePath
                bean.isCompressed = true
            }
            list
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onCompressSuccess(it) }, { callback.onCompressFailed(list, it.message) })
    }
}
