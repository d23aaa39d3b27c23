/*
 * Holds an article's title, description and cover URL; each getter turns a null or empty stored
 * value into an empty string.
 */
package com.tormeto.alnenor.model.discover

import android.text.TextUtils

/**
 * 猫经（养猫经验文章）
 */
class ExperienceListBean {
    var title: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var description: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var coverUrl: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
}
