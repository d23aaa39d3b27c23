/*
 * Holds one record's detail. The four text getters return an empty string for a null or empty
 * stored value, while the four times default to zero.
 */
package com.tormeto.alnenor.model.mine

import android.text.TextUtils

/**
 * 一条成长记录的详情；各时间字段按记录类型取用
 */
class PetRecordDetailBean {
    var petName: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var brief: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var content: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var remark: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var recordTime: Long = 0
    var dewormTime: Long = 0
    var vaccineTime: Long = 0
    var weightTime: Long = 0
}
