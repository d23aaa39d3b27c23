/*
 * Wraps one CompressParams; instances can be made only through create().
 */
package com.tormeto.alnenor.picker.compress

/**
 * 压缩配置
 */
class CompressConfig private constructor(val params: CompressParams) {

    companion object {
        fun create(params: CompressParams): CompressConfig = CompressConfig(params)
    }
}
