/*
 * Holds one label placed on an image: its text, an x and y position and an int direction. It can
 * travel through a Parcel or through Java serialization. CREATOR rebuilds labels from parcels, and
 * its buildLabel fills all four fields in one call.
 */
package com.tormeto.alnenor.model.publish

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 图片上的一个标签：文字、相对图片的位置（0..1）和朝向
 */
class PublishImageLabel() : Parcelable, Serializable {
    var title: String = ""
    var pointX: Float = 0f
    var pointY: Float = 0f
    var direction: Int = 0

    constructor(parcel: Parcel) : this() {
        // readString may give back null, so the label falls back to an empty title and keeps its
        // non-null type.
        title = parcel.readString() ?: ""
        pointX = parcel.readFloat()
        pointY = parcel.readFloat()
        direction = parcel.readInt()
    }

    /**
     * The write order must match the Parcel constructor's read order field for field, or the
     * values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeFloat(pointX)
        parcel.writeFloat(pointY)
        parcel.writeInt(direction)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PublishImageLabel> {
        override fun createFromParcel(parcel: Parcel): PublishImageLabel {
            return PublishImageLabel(parcel)
        }

        override fun newArray(size: Int): Array<PublishImageLabel?> {
            return arrayOfNulls(size)
        }

        fun buildLabel(title: String, pointX: Float, pointY: Float, direction: Int): PublishImageLabel {
            return PublishImageLabel().also {
                it.title = title
                it.pointX = pointX
                it.pointY = pointY
                it.direction = direction
            }
        }
    }
}
