/*
 * The contract for a compression job that starts with compress() and reports the whole list back
 * through a success or a failure callback.
 */
package com.tormeto.alnenor.picker.compress

import com.tormeto.alnenor.model.picker.FileBean
import java.util.ArrayList

/**
 * 压缩器: compress() 在后台压缩, 结果在主线程回调.
 */
interface Compressor {

    fun compress()

    abstract class CompressCallback {
        /** 每个文件的 compressPath 已填好 */
        abstract fun onCompressSuccess(list: ArrayList<FileBean>?)

        abstract fun onCompressFailed(list: ArrayList<FileBean>?, errorMsg: String?)
    }
}
