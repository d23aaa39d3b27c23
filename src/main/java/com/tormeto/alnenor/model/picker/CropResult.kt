/*
 * Parcelable crop result. Its constructor reads the path and the two RectF values in the order
 * writeToParcel writes them, and any of them may be null.
 */
package com.tormeto.alnenor.model.picker

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

/**
 * 裁切结果：裁切后的文件路径，以及裁切框与图片在裁切视图中的位置（再次裁切时用来还原）
 */
class CropResult(val croppedPath: String?, val cropRect: RectF?, val imageRect: RectF?) : Parcelable {

    /**
     * RectF is itself Parcelable. readParcelable with its class loader returns null wherever
     * writeParcelable wrote null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(RectF::class.java.classLoader),
        parcel.readParcelable(RectF::class.java.classLoader)
    )

    /**
     * The order must match the Parcel constructor: the path, then the crop rect, then the image
     * rect.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(croppedPath)
        parcel.writeParcelable(cropRect, flags)
        parcel.writeParcelable(imageRect, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework rebuilds CropResult through this creator, which delegates to the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<CropResult> {
        override fun createFromParcel(parcel: Parcel): CropResult {
            return CropResult(parcel)
        }

        override fun newArray(size: Int): Array<CropResult?> {
            return arrayOfNulls(size)
        }
    }
}
