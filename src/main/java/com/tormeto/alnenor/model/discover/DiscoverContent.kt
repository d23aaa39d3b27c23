/*
 * Holds one discovery post, filled from JSON by Gson (the SerializedName annotations map the
 * nickname, isAttention and isCollection keys) and passed between Android components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so the two must change together. The @user list is written as a count followed by three values
 * per user, with -1 standing for a null list. contentId, pageId and setContentId all work through
 * id and sourceId, so the two are kept in step when set.
 */
package com.tormeto.alnenor.model.discover

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.tormeto.alnenor.model.comment.DiscoverComment
import com.tormeto.alnenor.model.mine.Account
import com.google.gson.annotations.SerializedName

class DiscoverContent : IPageDynamicBean, Parcelable {
    var id: Long = 0
    var sourceId: Long = 0
    var userId: Long = 0
    var mood: String = ""
        get() {
            // Gson sets fields by reflection and can store null despite the non-null type;
            // TextUtils.isEmpty treats null as empty, so the getter then returns "" instead.
            return if (TextUtils.isEmpty(field)) "" else field
        }
    var content: String = ""
    @SerializedName("nickname")
    var nickName: String = ""
    var headUrl: String = ""
    var gradeId: Int = 0
    var awardCount: Int = 0
    var attachCount: Int = 0
    var type: Int = 0
    var brief: String = ""
    var coverUrl: String = ""
    var isGood: Int = 0
    @SerializedName("isAttention")
    private var attentionFlag: Int = 0
    @SerializedName("isCollection")
    private var collectionFlag: Int = 0

    /**
     * Only the value 1 counts as followed or collected; setting stores 1 or 0.
     */
    var isAttention: Boolean
        get() = attentionFlag == 1
        set(value) {
            attentionFlag = if (value) 1 else 0
        }
    var isCollection: Boolean
        get() = collectionFlag == 1
        set(value) {
            collectionFlag = if (value) 1 else 0
        }
    var levyId: Int = 0
    var attachList: List<AttachListBean>? = null
    var commentList: List<DiscoverComment>? = null
    var commentCount: Int = 0
    var createTime: Long = 0
    var status: Int = 0
    var updateTime: Long = 0
    var goodCount: Int = 0
    var collectionCount: Int = 0
    var levyTitle: String = ""
    // Falls back to sourceId when id is not set
    val contentId: Long
        get() {
            // Any id of zero or below falls back, e.g. id -1 with sourceId 42 yields 42.
            if (id <= 0)
                return sourceId
            return id
        }

    /**
     * Returns id with no sourceId fallback, so an unset post gives 0 rather than the interface
     * default of -1.
     */
    override val pageId: Long
        get() {
            return id
        }

    val isLike: Boolean
        get() {
            return isGood == 1
        }

    constructor()

    var atUserList: MutableList<Account>? = null

    /**
     * Writing both fields makes contentId and pageId return the same value afterwards.
     */
    fun setContentId(contentId: Long) {
        this.id = contentId
        this.sourceId = contentId
    }

    /**
     * commentList is not written, so a copy read back has it null.
     * Of each @user only userId, nickName and headUrl are kept.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(sourceId)
        parcel.writeString(mood)
        parcel.writeString(content)
        parcel.writeLong(userId)
        parcel.writeString(nickName)
        parcel.writeString(headUrl)
        parcel.writeInt(gradeId)
        parcel.writeInt(awardCount)
        parcel.writeInt(attachCount)
        parcel.writeInt(type)
        parcel.writeLong(createTime)
        parcel.writeInt(status)
        parcel.writeLong(updateTime)
        parcel.writeInt(commentCount)
        parcel.writeInt(goodCount)
        parcel.writeInt(isGood)
        parcel.writeInt(attentionFlag)
        parcel.writeString(brief)
        parcel.writeString(coverUrl)
        parcel.writeInt(collectionCount)
        parcel.writeInt(collectionFlag)
        parcel.writeString(levyTitle)
        parcel.writeInt(levyId)
        // A null attachList is written as -1, which createTypedArrayList reads back as null.
        parcel.writeTypedList(attachList)
        val atUsers = atUserList
        // -1 marks a null list and 0 an empty one, so the reader can restore null and empty
        // separately.
        parcel.writeInt(atUsers?.size ?: -1)
        atUsers?.forEach {
            parcel.writeLong(it.userId)
            parcel.writeString(it.nickName)
            parcel.writeString(it.headUrl)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it rebuilds the object.
     */
    companion object CREATOR : Parcelable.Creator<DiscoverContent> {
        override fun createFromParcel(parcel: Parcel): DiscoverContent {
            return DiscoverContent(parcel)
        }

        override fun newArray(size: Int): Array<DiscoverContent?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each read must match the type and position of the matching write; one mismatch shifts every
     * later field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        sourceId = parcel.readLong()
        // The ?: "" fallbacks keep the non-null String fields non-null if the parcel holds a null
        // string.
        mood = parcel.readString() ?: ""
        content = parcel.readString() ?: ""
        userId = parcel.readLong()
        nickName = parcel.readString() ?: ""
        headUrl = parcel.readString() ?: ""
        gradeId = parcel.readInt()
        awardCount = parcel.readInt()
        attachCount = parcel.readInt()
        type = parcel.readInt()
        createTime = parcel.readLong()
        status = parcel.readInt()
        updateTime = parcel.readLong()
        commentCount = parcel.readInt()
        goodCount = parcel.readInt()
        isGood = parcel.readInt()
        attentionFlag = parcel.readInt()
        brief = parcel.readString() ?: ""
        coverUrl = parcel.readString() ?: ""
        collectionCount = parcel.readInt()
        collectionFlag = parcel.readInt()
        levyTitle = parcel.readString() ?: ""
        levyId = parcel.readInt()
        attachList = parcel.createTypedArrayList(AttachListBean.CREATOR)
        val atUserCount = parcel.readInt()
        // A negative count leaves atUserList null. A count of 2 reads two groups of Long, String
        // and String.
        if (atUserCount >= 0) {
            // MutableList runs the lambda for each index in order, so users are read one after
            // another from the parcel.
            atUserList = MutableList(atUserCount) {
                Account().also {
                    it.userId = parcel.readLong()
                    it.nickName = parcel.readString() ?: ""
                    it.headUrl = parcel.readString() ?: ""
                }
            }
        }
    }
}
