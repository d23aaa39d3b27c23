/*
 * One attachment that can be sent in a Parcel and read from JSON. Fields are written and read in
 * the same fixed order, so adding a field means changing both writeToParcel and the Parcel
 * constructor at the same place. The label list uses its own Gson deserializer, because it may
 * arrive as a non-array value.
 */
package com.tormeto.alnenor.model.discover

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.reflect.TypeToken
import com.tormeto.alnenor.model.publish.PublishImageLabel
import java.lang.reflect.Type

/**
 * 动态的一个附件（图片或视频）
 */
class AttachListBean() : Parcelable {
    var attachUrl: String = ""
    var coverUrl: String = ""

    /**
     * 1：图片，2：视频
     */
    var attachType: Int = 1
    var attachWidth: Int = 0
    var attachHeight: Int = 0

    /**
     * 图片上的标签；发布时没有标签的附件此项为空串
     */
    @JsonAdapter(LabelListDeserializer::class)
    var label: List<PublishImageLabel>? = null

    /**
     * The reads must mirror the write order in writeToParcel exactly. A label list written as null
     * is read back as null.
     */
    constructor(parcel: Parcel) : this() {
        attachUrl = parcel.readString() ?: ""
        coverUrl = parcel.readString() ?: ""
        attachType = parcel.readInt()
        attachWidth = parcel.readInt()
        attachHeight = parcel.readInt()
        label = parcel.createTypedArrayList(PublishImageLabel.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(attachUrl)
        parcel.writeString(coverUrl)
        parcel.writeInt(attachType)
        parcel.writeInt(attachWidth)
        parcel.writeInt(attachHeight)
        parcel.writeTypedList(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<AttachListBean> {
        override fun createFromParcel(parcel: Parcel): AttachListBean {
            return AttachListBean(parcel)
        }

        override fun newArray(size: Int): Array<AttachListBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * label is a JSON list of labels, or "" when the picture has none.
     */
    class LabelListDeserializer : JsonDeserializer<List<PublishImageLabel>?> {
        /**
         * Any non-array value, such as an empty string, becomes null rather than failing the whole
         * parse, and arrays are read as List<PublishImageLabel>.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<PublishImageLabel>? {
            if (!json.isJsonArray) return null
            return context.deserialize(json, object : TypeToken<List<PublishImageLabel>>() {}.type)
        }
    }
}
