/*
 * Holds a user profile read from JSON by Gson and reconciles duplicate fields: userId falls back
 * to id, nickName falls back to nickname, and the followed state reads two separate flags. equals
 * and hashCode both use only the resolved userId and nickName, so two accounts count as equal when
 * those agree, even if every other field differs.
 */
package com.tormeto.alnenor.model.mine

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class Account {
    var userId = -1L
        get() {
            // A userId of zero or below counts as unset; for example, userId -1 with id 42 returns
            // 42.
            return if (field <= 0) id else field
        }


    var id = -1L

    @SerializedName("isAttention")
    private var attentionFlag = 0  //是否被关注，0-未关注；1-已关注

    /**
     * Either field set to 1 counts as followed; setting it keeps both flags in step.
     */
    var isAttention: Boolean
        get() = isAttentionActive()
        set(value) {
            attentionFlag = if (value) 1 else 0
            attentionStatus = if (value) 1 else 0
        }

    var nickName = ""
        get() {
            // An empty nickName falls back to nickname, so either JSON key can supply the name.
            return if (TextUtils.isEmpty(field)) nickname else field
        }

    var nickname = ""

    var phone = ""

    var headUrl = ""

    var gradeId = 0

    var fansAmount = 0

    var attentionAmount = 0

    var likeAmount = 0

    var coinAmount = 0

    var gender = 0

    var birthday = ""

    var identitycard = ""

    var province = ""

    var city = ""

    var district = ""

    var messageAmount = 0

    var isRemind = 0

    var uPetList: List<Pet>? = null

    /**
     * Province and city are joined with no separator; an empty province returns emptyReplace even
     * when city is set.
     */
    fun getProvinceCity(emptyReplace: String = "未知城市"): String {
        return if (!TextUtils.isEmpty(province)) {
            province + if (TextUtils.isEmpty(city)) "" else city
        } else {
            emptyReplace
        }
    }

    /**
     * Returns the same result as getProvinceCity, built by reassigning a local variable.
     */
    fun getProvinceCityTemp(emptyReplace: String = "未知城市"): String {
        var result = emptyReplace
        if (!TextUtils.isEmpty(province)) {
            result = if (TextUtils.isEmpty(city)) {
                province
            } else {
                province + city
            }
        }
        return result
    }

    var remindAddTag = 0

    var petAddTag = 0

    var medal = 0

    var loveMedal = 0

    /**
     * 是否升级
     */
    var upgrade = false
    var goodAndCollectAmount = 0//获赞与收藏

    var fansCount = 0//粉丝数

    /**
     * The isAttention setter also writes this field, and isAttentionActive reads it.
     */
    var attentionStatus = 0//是否被关注，0-未关注；1-已关注

    var inviteStatus = 0

    var isAuth = 0

    var title: String = ""



    override fun equals(other: Any?): Boolean {
        val account = if (other == null) {
            return false
        } else if (other is Account) {
            other
        } else {
            // Any object that is not an Account gets identity equality, which is always false
            // here.
            return super.equals(other)
        }
        return userId == account.userId && nickName == account.nickName
    }

    /**
     * Hashes the same values equals compares, so equal accounts hash alike.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + nickName.hashCode()
        return result
    }

    /**
     * 用户是否已添加默认提醒（remindAddTag 为 1）
     */
    fun hasAddRemind(): Boolean {
        return remindAddTag == 1
    }

    /**
     * 判断关注
     */
    fun isAttentionActive(): Boolean {
        return attentionFlag == 1 || attentionStatus == 1
    }

    companion object {
        const val CERTIFICATION_USER_ID = 12001L
    }
}
