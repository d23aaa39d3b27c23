/*
 * Holds one picked media item's metadata, its position in a multi-selection and the paths of its
 * crop, compress and gif outputs, and passes it between components as a Parcelable. equals and
 * hashCode use the same five fields, so beans describing the same file match in collections even
 * when id or selection state differ. writeToParcel and the Parcel constructor must write and read
 * fields in exactly the same order and types, and CREATOR rebuilds beans from a Parcel through
 * that constructor.
 */
package com.tormeto.alnenor.model.picker

import android.os.Parcel
import android.os.Parcelable

class FileBean() : Parcelable {

    var id = -1
    var title = ""
    var path = ""
    @MediaType.Type
    var mediaType = MediaType.PHOTO
    var mimeType = ""
    var cropPath = ""
    var compressPath = ""
    var gifPath = ""
    var size: Long = 0
    var dateAdded: Long = 0
    var dateModified: Long = 0
    /**
     * This field is nullable, so it is parceled with writeValue and readValue, which keep a null
     * as null instead of forcing a primitive long.
     */
    var dateTaken: Long? = null

    var width = 0
    var height = 0
    var duration: Long = 0

    var orderSelection = 0          //多选时下标

    var isCrop = false              //是否裁切
    var isCompressed = false        //是否压缩
    /**
     * 用标题、路径、大小、添加时间和修改时间判断是否是同一个文件
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && FileBean::class.java == other.javaClass) {
            return if (other is FileBean) {
                title == other.title
                        && path == other.path
                        && size == other.size
                        && dateAdded == other.dateAdded
                        && dateModified == other.dateModified
            } else {
                super.equals(other)
            }
        }
        return false
    }

    /**
     * Mixes exactly the fields that equals compares, so equal beans always hash alike; for
     * example, two beans that differ only in id or isCrop give the same hash.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + dateAdded.hashCode()
        result = 31 * result + dateModified.hashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest?.let {
            it.writeInt(id)
            it.writeString(title)
            it.writeString(path)
            it.writeLong(size)
            it.writeLong(dateAdded)
            it.writeLong(dateModified)
            it.writeValue(dateTaken)
            it.writeInt(mediaType)
            it.writeString(mimeType)
            it.writeInt(width)
            it.writeInt(height)
            it.writeLong(duration)
            it.writeInt(orderSelection)
            // Each Boolean goes out as one byte, 1 or 0, and any nonzero byte is read back as
            // true.
            it.writeByte(if (isCrop) 1 else 0)
            it.writeString(cropPath)
            it.writeString(compressPath)
            it.writeString(gifPath)
            it.writeByte(if (isCompressed) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads fields in the same order writeToParcel wrote them, and any string that comes back null
     * becomes an empty string.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        title = parcel.readString() ?: ""
        path = parcel.readString() ?: ""
        size = parcel.readLong()
        dateAdded = parcel.readLong()
        dateModified = parcel.readLong()
        // The as? Long cast gives null both when null was written and when the stored value is not
        // a Long.
        dateTaken = parcel.readValue(Long::class.java.classLoader) as? Long
        mediaType = parcel.readInt()
        mimeType = parcel.readString() ?: ""
        width = parcel.readInt()
        height = parcel.readInt()
        duration = parcel.readLong()
        orderSelection = parcel.readInt()
        isCrop = parcel.readByte() != 0.toByte()
        cropPath = parcel.readString() ?: ""
        compressPath = parcel.readString() ?: ""
        gifPath = parcel.readString() ?: ""
        isCompressed = parcel.readByte() != 0.toByte()
    }

    companion object CREATOR : Parcelable.Creator<FileBean> {
        override fun createFromParcel(parcel: Parcel): FileBean {
            return FileBean(parcel)
        }

        override fun newArray(size: Int): Array<FileBean?> {
            return arrayOfNulls(size)
        }
    }
}
