/*
 * Form state for an adoption listing, with defaults for gender, sterilization and immunity. It
 * also holds the option lists for a two-level age picker.
 */
package com.tormeto.alnenor.model.mine

import com.tormeto.alnenor.model.publish.PublishMediaItem

/**
 * 送养发布的表单：各选择项选择时写入，文字项在发布时写入
 */
class PublishFoster {
    var name: String = ""
    var wxNumber: String = ""
    var telNumber: String = ""
    var intro: String = ""

    /**
     * 1：公，2：母
     */
    var gender: Int = 1
    var weight: Float = 0f

    /**
     * 2：是，1：否，0：未知
     */
    var sterilization: Int = 2
    /**
     * Starts at 2, like sterilization.
     */
    var immunity: Int = 2
    var ageYear: Int = 0
    var ageMonth: Int = 0
    var varietiesId: Long = 0
    var varietiesName: String = ""
    var location: String = ""
    var city: String = ""
    var lon: String = ""
    var lat: String = ""
    var coverUrl: String = ""
    /**
     * Starts as an empty mutable list, so media can be added with no null check.
     */
    var attachAttrList: MutableList<PublishMediaItem> = ArrayList()

    /**
     * 年龄选择项：0 到 20 岁，每岁 0 到 11 个月
     */
    val ageYearOptions: List<String> = (0..20).map { it.toString() }
    /**
     * Builds one month list per year option, giving 21 years with 12 months each. Picking index 3,
     * then index 5, reads as 3 years 5 months.
     */
    val ageMonthOptions: List<List<String>> = ageYearOptions.map { (0..11).map { month -> month.toString() } }
}
