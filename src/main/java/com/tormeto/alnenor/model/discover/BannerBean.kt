/*
 * Banner item whose linkUrl getter returns an empty string for a null or empty value.
 */
package com.tormeto.alnenor.model.discover

import android.text.TextUtils

/**
 * 发现页顶部轮播图：图片地址和点击后打开的网页地址
 */
class BannerBean : IBanner {
    override var bannerUrl: String? = null

    var linkUrl: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
}
