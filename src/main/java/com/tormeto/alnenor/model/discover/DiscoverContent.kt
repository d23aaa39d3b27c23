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
    var isAttention: Int = 0
    var isCollection: Int = 0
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
            if (id <= 0)
                return sourceId
            return id
        }

    /**
     * Returns id, not contentId, so it is 0 when only sourceId is set.
     */
    override val pageId: Long
        get() {
            return id
        }

    /**
     * Only the value 1 counts as liked; any other value reads as false.
     */
    val isLike: Boolean
        get() {
            return isGood == 1
        }

    constructor()

    var atUserList: List<Account>? = null

    /**
     * Sets both ids so contentId and pageId agree afterwards.
     */
    fun setContentId(contentId: Long) {
        this.id = contentId
        this.sourceId = contentId
    }

    /**
     * sourceId, attachList, commentList and atUserList are not written, so a copy read back has
     * them null or 0 and contentId then equals id.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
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
        parcel.writeInt(isAttention)
        parcel.writeString(brief)
        parcel.writeString(coverUrl)
        parcel.writeInt(collectionCount)
        parcel.writeInt(isCollection)
        parcel.writeString(levyTitle)
        parcel.writeInt(levyId)
    }

    fun isAttention(): Boolean {
        return isAttention == 1
    }

    fun isCollection(): Boolean {
        return isCollection == 1
    }

    /**
     * Stores 1 or 0 so isAttention() reads it back.
     */
    fun setAttention(const: Boolean) {
        isAttention = if (const) 1 else 0
    }

    fun setCollection(const: Boolean) {
        isCollection = if (const) 1 else 0
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through a static field named CREATOR, which naming the companion
     * object this way provides.
     */
    companion object CREATOR : Parcelable.Creator<DiscoverContent> {
        /**
         * Fields must be read in exactly the order writeToParcel writes them; a mismatch shifts
         * every later value.
         */
        override fun createFromParcel(parcel: Parcel): DiscoverContent {
            return DiscoverContent(parcel)
        }

        override fun newArray(size: Int): Array<DiscoverContent?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        // Strings read back as null become "" so the non-null fields stay non-null.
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
        isAttention = parcel.readInt()
        brief = parcel.readString() ?: ""
        coverUrl = parcel.readString() ?: ""
        collectionCount = parcel.readInt()
        isCollection = parcel.readInt()
        levyTitle = parcel.readString() ?: ""
        levyId = parcel.readInt()
    }
}
