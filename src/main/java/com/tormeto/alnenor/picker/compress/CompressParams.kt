/*
 * Immutable image compression limits, built only through Builder. The builder starts from 1024 KB,
 * 1080 by 1920 px and quality 80.
 */
package com.tormeto.alnenor.picker.compress

/**
 * 图片压缩参数: maxSize 单位 KB (不大于它的图片不压缩), 宽高上限单位 px, grade 为压缩质量 0-100.
 */
class CompressParams private constructor(
    val maxSize: Int,
    val maxWidth: Int,
    val maxHeight: Int,
    val grade: Int
) {

    class Builder {
        private var maxSize = 1024
        private var maxWidth = 1080
        private var maxHeight = 1920
        private var grade = 80

        fun setMaxSize(maxSize: Int): Builder {
            this.maxSize = maxSize
            return this
        }

        fun setMaxWidth(maxWidth: Int): Builder {
            this.maxWidth = maxWidth
            return this
        }

        fun setMaxHeight(maxHeight: Int): Builder {
            this.maxHeight = maxHeight
            return this
        }

        fun setGrade(grade: Int): Builder {
            this.grade = grade
            return this
        }

        /**
         * Every setter returns the same builder so calls can be chained. build() copies the values
         * as they stand.
         */
        fun build(): CompressParams = CompressParams(maxSize, maxWidth, maxHeight, grade)
    }
}
