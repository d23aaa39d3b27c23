/*
 * Holds one service or pet-adoption listing as parsed from JSON, with owner profile, location,
 * media, comment and adoption fields kept together in one flat class. Most string properties
 * return "" whenever the stored value is null or empty. Integer 0/1 and 1/2 flags are written
 * through small Boolean setters and read back through hasCollect or directly.
 */
package com.tormeto.alnenor.model.mine

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.tormeto.alnenor.model.comment.CatServiceComment
import com.tormeto.alnenor.model.publish.PublishMediaItem

class CatServiceItem {
    var id: Int = 0
    var userId: Long = 0
    var type: Int = 1//【服务类型】
    var status: Int = 1 //【状态】2-已完成， 1-待完成
    var serviceName: String = ""
    var servicePrice: String = ""
    var description: String = ""
    /**
     * Gson fills fields by reflection and can store null in a non-null Kotlin String when the JSON
     * value is null; this getter, and each one of the same form below, turns null or empty into ""
     * on read.
     */
    var city: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var province: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var coverUrl: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var coverWidth: Float = 0f
    var coverHeight: Float = 0f
    var imageCount = 0
    var videoCount = 0
    var createTime: Long = 0
    var updateTime: Long = 0
    /**
     * hasCollect and setCollectionState are the Boolean views of this flag; any value other than 1
     * reads as not collected.
     */
    var isCollection = 0 //用户是否收藏该服务： 1-已收藏，0-未收藏
    var commentList: List<CatServiceComment>? = null
    var commentCount = 0
    /**
     * Distance in km from the position sent with the list. Unknown (absent, or 0 when no position
     * was sent) reads as null, so the list shows the city instead.
     */
    var distance: Double? = null
        get() = if (field == null || field!! <= 0.0) null else field
    /**
     * Maps the all-lowercase JSON key "nickname" onto this property.
     */
    @SerializedName("nickname")
    var nickName: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var headUrl: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field

    var address: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var isAuth = 0 //收藏的服务：是否认证
    var attachList: List<PublishMediaItem>? = null
    var lon: Double = 0.0
    var lat: Double = 0.0
    var houseNumber: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var wxNumber: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var serviceContent: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var priceDesc: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var serviceOther: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var special: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field

    //service
    var businessHours: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var remark: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field

    //领养信息：
    var petName: String = ""
    var intro: String = ""
    /**
     * Written through setApplyAdoptStatus, where true stores 1 and false stores 0.
     */
    var isAdoptApply = 0 //是否申请过领养： 0-未申请，1-已申请
    var attachType = 1//附件类型
    var ageYear = 0  //年龄
    var ageMonth = 0 //月龄
    var gradeId: Int = 0 //品种id
    var gender: Int = 1
    var varietiesName: String = ""
    var immunity = 2//疫苗
    var tableId: Int = 0
    var sterilization = 2//绝育
    var adoptUserId: Long = 0//领养者的Id
    var adoptHeadUrl: String = ""
    var adoptNickname: String = ""
    var adoptSuccess: Int = 0//宠物领养是否成功
    fun hasCollect(): Boolean {
        return isCollection == 1
    }

    fun setCollectionState(isCollection: Boolean) {
        this.isCollection = if (isCollection) 1 else 0
    }

    fun setApplyAdoptStatus(isAdoptApply: Boolean) {
        this.isAdoptApply = if (isAdoptApply) 1 else 0
    }

    /**
     * For a 300×200 cover this gives 1.5. If either side is 0 or negative, it falls back to 1, so
     * it never divides by zero.
     */
    val coverWidthHeightRatio: Float
        get() = if (coverWidth > 0 && coverHeight > 0) 1f * coverWidth / coverHeight else 1f

    /**
     * True stores status 2 (completed) and false stores 1 (pending); this writes the same status
     * field used for services.
     */
    fun setStatus(isAdopt: Boolean) {
        status = if (isAdopt) 2 else 1
    }
}
