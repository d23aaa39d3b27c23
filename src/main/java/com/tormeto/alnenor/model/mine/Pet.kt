/*
 * Pet holds a pet's profile and adoption fields and is passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. CREATOR rebuilds instances through that constructor.
 */
package com.tormeto.alnenor.model.mine

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class Pet() : Parcelable {

    var leaveDay: Long? = null

    var isAdopt: Int = 0

    var petId: Long = 0

    var adoptId: Int = 0


    set(value) {
        field = value
    }

    /**
     * The Parcelable creator also holds the code constants for gender, immunity and sterilization.
     * Immunity and sterilization share one scheme: 0 is unknown, 1 is not done, 2 is done.
     */
    companion object CREATOR : Parcelable.Creator<Pet> {
        /**
         * 未知
         */
        const val UNKNOWN = 0

        /**
         * 男
         */
        const val MALE = 1

        /**
         * 女
         */
        const val FEMALE = 2

        /**
         *  已接种
         */
        const val HAS_IMMUNITY=2
        /**
         *  未接种
         */
        const val NOT_IMMUNITY=1
        /**
         * 未知
         */
        const val UNKNOWN_IMMUNITY=0

        /**
         *  已阉割
         */
        const val HAS_STERILIZATION=2
        /**
         *  未阉割
         */
        const val NOT_STERILIZATION=1
        /**
         * 未知
         */
        const val UNKNOWN_STERILIZATION=0

        override fun createFromParcel(parcel: Parcel): Pet {
            return Pet(parcel)
        }

        override fun newArray(size: Int): Array<Pet?> {
            return arrayOfNulls(size)
        }
    }

    var id: Long = 0
    var petName: String = ""
    var headUrl: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var gender = UNKNOWN
    var birthday: Long = 0
    var intro: String = ""
    var varietiesId: Long = 0
    var varietiesName: String = ""
    var weight: Float = 0.0f
    var homeDay: Long = 0
    var userId: Long = 0
    /**
     * The default is HAS_STERILIZATION (2), so a new Pet reads as "已绝育" until this is set.
     */
    var sterilization: Int = HAS_STERILIZATION//是否阉割


    /**
     * Maps the sterilization code to its display label. Any value outside 0..2, for example 5,
     * falls back to the same label as NOT_STERILIZATION.
     */
    val sterilizationStr: String
        get() = when (sterilization) {
                UNKNOWN_STERILIZATION -> "未知"
                NOT_STERILIZATION-> "未绝育"
                HAS_STERILIZATION -> "已绝育"
                else -> "未绝育"
            }


    /**
     * Converting a Pet to a string gives only its name.
     */
    override fun toString(): String {
        return petName
    }

    /**
     * This write order must match the reads in the Parcel constructor exactly. A field added to
     * one side but not the other shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(petId)
        parcel.writeLong(userId)
        parcel.writeString(petName)
        parcel.writeString(headUrl)
        parcel.writeInt(gender)
        parcel.writeLong(birthday)
        parcel.writeFloat(weight)
        parcel.writeLong(varietiesId)
        parcel.writeString(intro)
        parcel.writeString(varietiesName)
        parcel.writeLong(homeDay)
        parcel.writeInt(sterilization)
        parcel.writeInt(isAdopt)
        parcel.writeInt(adoptId)
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        petId = parcel.readLong()
        userId = parcel.readLong()
        // readString may return null, so each string read falls back to "" to keep these
        // properties non-null.
        petName = parcel.readString() ?: ""
        headUrl = parcel.readString() ?: ""
        gender = parcel.readInt()
        birthday = parcel.readLong()
        weight = parcel.readFloat()
        varietiesId = parcel.readLong()
        intro = parcel.readString() ?: ""
        varietiesName = parcel.readString() ?: ""
        homeDay = parcel.readLong()
        sterilization = parcel.readInt()
        isAdopt = parcel.readInt()
        adoptId = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

}
