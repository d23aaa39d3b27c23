/*
 * Holds the banner list; focusImgList stays null until assigned.
 */
package com.tormeto.alnenor.model.discover

class BannerList {
    var focusImgList: MutableList<BannerBean>? = null
}
