/*
 * Wraps the applications received for one cat as applyAdoptList, which is null until assigned.
 * Each AdoptApply is Parcelable. writeToParcel emits its sixteen fields, and the Parcel
 * constructor reads them back in the same order, storing an empty string wherever a string read is
 * null. The five yes/no flags are Ints kept in private fields. They are mapped by @SerializedName
 * to is-prefixed JSON keys and are read only through is-named getters that return the raw Int.
 */
package com.tormeto.alnenor.model.mine

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 一只送养猫咪收到的领养申请
 */
class AdoptApplyList {
    /**
     * A null list and an empty list are distinct states here, so callers that iterate it need a
     * null check.
     */
    var applyAdoptList: List<AdoptApply>? = null

    /**
     * 一份领养申请：申请人信息和五项情况（1 为是）
     */
    class AdoptApply() : Parcelable {
        var id: Int = 0
        var adoptId: Int = 0
        var userId: Long = 0
        var headUrl: String = ""
        var nickname: String = ""
        var province: String = ""
        var city: String = ""
        var intro: String = ""
        var wxNumber: String = ""
        var telNumber: String = ""
        var createTime: Long = 0

        /**
         * The JSON key keeps the is prefix while the private field drops it; the annotation ties
         * the two together, so renaming the field leaves the key unchanged.
         */
        @SerializedName("isResStable")
        private var resStable: Int = 0

        @SerializedName("isIncStable")
        private var incStable: Int = 0

        @SerializedName("isFamAgree")
        private var famAgree: Int = 0

        @SerializedName("isAgreeBack")
        private var agreeBack: Int = 0

        /**
         * Last of the five flags; like the others it holds whatever Int was supplied, and no range
         * check limits it to 0 or 1.
         */
        @SerializedName("isPetExper")
        private var petExper: Int = 0

        /**
         * 住所是否稳定
         */
        fun isResStable(): Int = resStable

        /**
         * 收入是否稳定
         */
        fun isIncStable(): Int = incStable

        /**
         * 家人是否同意
         */
        fun isFamAgree(): Int = famAgree

        /**
         * 是否同意回访
         */
        fun isAgreeBack(): Int = agreeBack

        /**
         * 是否有养宠经验
         */
        fun isPetExper(): Int = petExper

        /**
         * Reads the fields in exactly the order writeToParcel writes them: id, adoptId, userId,
         * seven strings, createTime, then the five flags. The ?: "" fallback keeps a null string
         * read out of these non-null String properties.
         */
        constructor(parcel: Parcel) : this() {
            id = parcel.readInt()
            adoptId = parcel.readInt()
            userId = parcel.readLong()
            headUrl = parcel.readString() ?: ""
            nickname = parcel.readString() ?: ""
            province = parcel.readString() ?: ""
            city = parcel.readString() ?: ""
            intro = parcel.readString() ?: ""
            wxNumber = parcel.readString() ?: ""
            telNumber = parcel.readString() ?: ""
            createTime = parcel.readLong()
            // The flags are restored as raw Ints, so a 1 written on one side is read back as 1 and
            // keeps its yes meaning.
            resStable = parcel.readInt()
            incStable = parcel.readInt()
            famAgree = parcel.readInt()
            agreeBack = parcel.readInt()
            petExper = parcel.readInt()
        }

        /**
         * Any change to the field order or types here must be mirrored in the Parcel constructor
         * above, or every later field is read from the wrong position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeInt(adoptId)
            parcel.writeLong(userId)
            parcel.writeString(headUrl)
            parcel.writeString(nickname)
            parcel.writeString(province)
            parcel.writeString(city)
            parcel.writeString(intro)
            parcel.writeString(wxNumber)
            parcel.writeString(telNumber)
            parcel.writeLong(createTime)
            parcel.writeInt(resStable)
            parcel.writeInt(incStable)
            parcel.writeInt(famAgree)
            parcel.writeInt(agreeBack)
            parcel.writeInt(petExper)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * CREATOR is what the framework calls to rebuild an AdoptApply, and it delegates to the
         * Parcel constructor.
         */
        companion object CREATOR : Parcelable.Creator<AdoptApply> {
            override fun createFromParcel(parcel: Parcel): AdoptApply {
                return AdoptApply(parcel)
            }

            override fun newArray(size: Int): Array<AdoptApply?> {
                return arrayOfNulls(size)
            }
        }
    }
}
