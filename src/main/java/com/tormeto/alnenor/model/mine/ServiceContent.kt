/*
 * Holds a cat service's pricing and descriptive texts plus a list of extra services, and makes
 * both Parcelable. ServiceContent's Parcel constructor reads its six scalar fields, then the
 * extras, in writeToParcel's order. It turns null strings into empty ones and a null list into an
 * empty ArrayList. OtherService does the same for its five fields. OtherServices is a separate
 * wrapper holding a list of the same items.
 */
package com.tormeto.alnenor.model.mine

import android.os.Parcel
import android.os.Parcelable

/**
 * 猫服务的服务内容：价格、包含的内容、附加服务等，发布时以 JSON 提交
 */
class ServiceContent() : Parcelable {
    var servicePrice: Int = 0
    var includeContent: String = ""
    var special: String = ""
    var priceDesc: String = ""
    var businessHours: String = ""
    var remark: String = ""
    /**
     * Both constructors leave this as a non-null list, empty when there are no extras.
     */
    var otherServices: List<OtherService> = ArrayList()

    constructor(parcel: Parcel) : this() {
        servicePrice = parcel.readInt()
        includeContent = parcel.readString() ?: ""
        special = parcel.readString() ?: ""
        priceDesc = parcel.readString() ?: ""
        businessHours = parcel.readString() ?: ""
        remark = parcel.readString() ?: ""
        // writeTypedList writes a count and then each item. createTypedArrayList reads the count
        // back and rebuilds each item through OtherService.CREATOR. It yields null for a null
        // marker, hence the fallback to an empty list.
        otherServices = parcel.createTypedArrayList(OtherService.CREATOR) ?: ArrayList()
    }

    /**
     * Any change to the order here must be mirrored in the Parcel constructor, or the extras list
     * would be read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(servicePrice)
        parcel.writeString(includeContent)
        parcel.writeString(special)
        parcel.writeString(priceDesc)
        parcel.writeString(businessHours)
        parcel.writeString(remark)
        parcel.writeTypedList(otherServices)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework rebuilds ServiceContent through this creator, which delegates to the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<ServiceContent> {
        override fun createFromParcel(parcel: Parcel): ServiceContent {
            return ServiceContent(parcel)
        }

        override fun newArray(size: Int): Array<ServiceContent?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 附加服务列表（后台以 JSON 字符串 {"list":[...]} 保存）
     */
    class OtherServices {
        /**
         * Holds the same OtherService items as otherServices, wrapped under a list field of its
         * own.
         */
        var list: List<OtherService> = ArrayList()
    }

    /**
     * 一项附加服务，如洗澡、剪指甲：serviceId 0..4，价格（元/次）与时长（分钟）
     */
    class OtherService() : Parcelable {
        var serviceId: Int = 0
        var name: String = ""
        var price: Int = 0
        var minutes: Int = 0
        var serviceDescription: String = ""

        /**
         * Reads serviceId, name, price, minutes and serviceDescription in writeToParcel's order;
         * null strings become empty.
         */
        constructor(parcel: Parcel) : this() {
            serviceId = parcel.readInt()
            name = parcel.readString() ?: ""
            price = parcel.readInt()
            minutes = parcel.readInt()
            serviceDescription = parcel.readString() ?: ""
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(serviceId)
            parcel.writeString(name)
            parcel.writeInt(price)
            parcel.writeInt(minutes)
            parcel.writeString(serviceDescription)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Used both by the framework and by ServiceContent's createTypedArrayList call to rebuild
         * each extra service.
         */
        companion object CREATOR : Parcelable.Creator<OtherService> {
            override fun createFromParcel(parcel: Parcel): OtherService {
                return OtherService(parcel)
            }

            override fun newArray(size: Int): Array<OtherService?> {
                return arrayOfNulls(size)
            }
        }
    }
}
