/*
 * Turns a CatServiceItem into a CatService by finding the template in
 * CatServiceUtils.catServiceItems with the same type and copying fields into it, and returns null
 * when no template matches. The template is changed in place and returned, so a later conversion
 * of the same type overwrites the earlier one's data.
 */
package app.reminder

import app.lib.util.JsonUtils
import app.util.isNotNullOrEmpty
import com.tormeto.alnenor.model.mine.CatService
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.tormeto.alnenor.model.mine.ServiceContent

fun CatServiceItem.convertToCatService(): CatService? {
    val catService = CatServiceUtils.catServiceItems.firstOrNull {
        it.type == this.type
    }
    catService?.let { service ->
        service.id = this.id
        service.serviceName = this.serviceName
        service.city = this.city
        service.location = this.address
        service.address = this.houseNumber
        service.wxNumber = this.wxNumber
        service.desc = this.description
        service.cover = this.coverUrl
        service.coverWidth = this.coverWidth.toInt()
        service.coverHeight = this.coverHeight.toInt()
        val content = ServiceContent()
        content.priceDesc = this.priceDesc
        content.businessHours = this.businessHours
        content.remark = this.remark
        content.servicePrice = if (isNotNullOrEmpty(this.servicePrice)) {
            // A price text such as "12.8" becomes 12, because the float is truncated.
            this.servicePrice.toFloat().toInt()
        } else {
            0
        }
        content.includeContent =this.serviceContent
        // When parsing yields null, otherServices keeps the value that a new ServiceContent starts
        // with.
        JsonUtils.fromJson(this.serviceOther, ServiceContent.OtherServices::class.java)?.let {
            content.otherServices = it.list
        }
        content.special = this.special

        service.serviceContent = content
        service.attachAttrList = this.attachList
    }

    return catService
}
