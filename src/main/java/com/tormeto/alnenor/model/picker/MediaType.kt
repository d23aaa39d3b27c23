/*
 * Int codes for media kinds, as held in FileBean.mediaType and written to its Parcel.
 */
package com.tormeto.alnenor.model.picker

object MediaType {

    const val ALL = 0

    /**
     * 图片
     */
    const val PHOTO = 1

    /**
     * 视频
     */
    const val VIDEO = 2

    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
