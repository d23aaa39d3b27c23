/*
 * Parcelable model for one reminder, combining its fields with an optional advice object. The
 * three fluent setters return this so that calls can chain, as in
 * RemindBean().setRemindType(1).setRemindName(name).setAdviceBean(advice). writeToParcel and the
 * Parcel constructor move twelve fields in matching order, with the advice written as a nested
 * Parcelable. RemindAdviceBean writes its recommendations as a typed list, and that list is read
 * back through RemindRecommendBean.CREATOR.
 */
package com.tormeto.alnenor.model.mine

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 一条提醒。remindType 1..9 为预设提醒，99 为自定义；planTime 为计划时间，remindTime 为提醒时间
 * （可提前），repeatCycle 为重复周期（天，0 不重复），secondDiff 为距计划时间的秒数。
 * adviceBean 只在本地的预设提醒中设置。
 */
class RemindBean() : Parcelable {
    var remindId: Int = 0
    var remindType: Int = 0
    var remindName: String = ""
    var planTime: Long = 0
    var remindTime: Long = 0
    var repeatCycle: Int = 0
    var petId: Long = 0
    var remark: String = ""
    var noticeMsg: String = ""
    var secondDiff: Long = 0

    /**
     * Stored as an Int under the isCustomRemind key. isCustomRemind is true when this is 1 or when
     * remindType is 99, so type 99 with 0 here still counts as custom.
     */
    @SerializedName("isCustomRemind")
    private var customRemind: Int = 0

    /**
     * 是否自定义提醒
     */
    val isCustomRemind: Boolean
        get() = customRemind == 1 || remindType == 99

    /**
     * Nullable. writeParcelable and readParcelable carry a null advice through the Parcel as null.
     */
    var adviceBean: RemindAdviceBean? = null

    /**
     * Fluent setter: assigns the value and returns this for chaining.
     */
    fun setRemindType(remindType: Int): RemindBean {
        this.remindType = remindType
        return this
    }

    fun setRemindName(remindName: String): RemindBean {
        this.remindName = remindName
        return this
    }

    /**
     * Accepts null, which clears any advice previously attached.
     */
    fun setAdviceBean(adviceBean: RemindAdviceBean?): RemindBean {
        this.adviceBean = adviceBean
        return this
    }

    /**
     * Reads in writeToParcel's order, and null string reads become empty strings. The advice is
     * read with RemindAdviceBean's class loader so that its class resolves.
     */
    constructor(parcel: Parcel) : this() {
        remindId = parcel.readInt()
        remindType = parcel.readInt()
        remindName = parcel.readString() ?: ""
        planTime = parcel.readLong()
        remindTime = parcel.readLong()
        repeatCycle = parcel.readInt()
        petId = parcel.readLong()
        remark = parcel.readString() ?: ""
        noticeMsg = parcel.readString() ?: ""
        secondDiff = parcel.readLong()
        customRemind = parcel.readInt()
        adviceBean = parcel.readParcelable(RemindAdviceBean::class.java.classLoader)
    }

    /**
     * The order here must match the Parcel constructor field for field, with customRemind before
     * the advice.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(remindId)
        parcel.writeInt(remindType)
        parcel.writeString(remindName)
        parcel.writeLong(planTime)
        parcel.writeLong(remindTime)
        parcel.writeInt(repeatCycle)
        parcel.writeLong(petId)
        parcel.writeString(remark)
        parcel.writeString(noticeMsg)
        parcel.writeLong(secondDiff)
        parcel.writeInt(customRemind)
        parcel.writeParcelable(adviceBean, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework rebuilds RemindBean through this creator, which delegates to the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<RemindBean> {
        override fun createFromParcel(parcel: Parcel): RemindBean {
            return RemindBean(parcel)
        }

        override fun newArray(size: Int): Array<RemindBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 预设提醒的建议：一段说明和推荐阅读的文章
     */
    class RemindAdviceBean(val advice: String, val remindRecommendList: List<RemindRecommendBean>?) : Parcelable {

        /**
         * Reads the advice text, using an empty string if it is null, then the recommendations.
         * createTypedArrayList returns null when a null list was written, and the nullable
         * property accepts that.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.createTypedArrayList(RemindRecommendBean.CREATOR)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(advice)
            // Writes the item count and then each item, or a null marker when the list is null.
            parcel.writeTypedList(remindRecommendList)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RemindAdviceBean> {
            override fun createFromParcel(parcel: Parcel): RemindAdviceBean {
                return RemindAdviceBean(parcel)
            }

            override fun newArray(size: Int): Array<RemindAdviceBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 推荐阅读的一篇文章
     */
    class RemindRecommendBean(val title: String, val link: String) : Parcelable {

        /**
         * Reads title, then link, matching writeToParcel; null reads become empty strings.
         */
        constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(link)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RemindRecommendBean> {
            override fun createFromParcel(parcel: Parcel): RemindRecommendBean {
                return RemindRecommendBean(parcel)
            }

            override fun newArray(size: Int): Array<RemindRecommendBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
