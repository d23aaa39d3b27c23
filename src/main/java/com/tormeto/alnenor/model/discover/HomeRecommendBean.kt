/*
 * Holds the recommendation payloads: a list of levy campaigns, a hot topic question and
 * recommended users. Each field stays null unless it is assigned. The nested LevyListBean is
 * Parcelable, so one campaign entry can travel through a Parcel. Its Parcel constructor reads the
 * seven fields in the order writeToParcel writes them. The CREATOR companion rebuilds instances
 * from that stream.
 */
package com.tormeto.alnenor.model.discover

import android.os.Parcel
import android.os.Parcelable
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.qa.QuestionBean

/**
 * 推荐内容：/index/recommend/info 按 type 返回其中一项，话题活动列表、热门话题或推荐用户
 */
class HomeRecommendBean {

    var levyList: MutableList<LevyListBean>? = null

    var hotTopic: QuestionBean? = null

    var recommendUserList: List<Account>? = null

    /**
     * 话题活动（征集）
     */
    class LevyListBean() : Parcelable {
        var levyId: Int = 0
        var title: String? = null
        var coverImg: String? = null

        /**
         * 2：活动
         */
        var levyType: Int = 0

        /**
         * 参与人数
         */
        var participateNum: Int = 0

        var levyContent: String? = null

        /**
         * 距结束的秒数
         */
        var secondDiff: Long = 0

        /**
         * Reads the same types in the same order as writeToParcel: Int, String, String, Int, Int,
         * String, Long. Adding or moving a field on only one side misaligns every later read.
         */
        constructor(parcel: Parcel) : this() {
            levyId = parcel.readInt()
            title = parcel.readString()
            coverImg = parcel.readString()
            levyType = parcel.readInt()
            participateNum = parcel.readInt()
            levyContent = parcel.readString()
            secondDiff = parcel.readLong()
        }

        /**
         * Strings may be written as null; the Parcel constructor reads them back into the nullable
         * title, coverImg and levyContent unchanged.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(levyId)
            parcel.writeString(title)
            parcel.writeString(coverImg)
            parcel.writeInt(levyType)
            parcel.writeInt(participateNum)
            parcel.writeString(levyContent)
            parcel.writeLong(secondDiff)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion object is named CREATOR so the JVM sees a static CREATOR field, which is
         * where Parcelable creators are looked up.
         */
        companion object CREATOR : Parcelable.Creator<LevyListBean> {
            override fun createFromParcel(parcel: Parcel): LevyListBean {
                return LevyListBean(parcel)
            }

            override fun newArray(size: Int): Array<LevyListBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
