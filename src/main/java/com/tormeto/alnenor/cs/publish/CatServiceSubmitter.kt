/*
 * Holds the checks run before a service and its content forms are submitted. Each check shows a
 * toast for the first missing field and returns, and block runs only when every check passes. The
 * order of the checks decides which message the user sees when several fields are empty.
 */
package com.tormeto.alnenor.cs.publish

import app.reminder.AuthSubmitter
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.model.mine.CatService
import com.tormeto.alnenor.model.mine.ServiceContent

/**
 * 发布服务前的校验：名称、位置、微信号、描述、封面、服务内容都要填（图集选填）；不通过时提示原因，通过时执行 block
 */
fun AuthSubmitter.submit(catService: CatService, block: (CatService) -> Unit) {
    if (catService.serviceName.isBlank()) {
        ToastUtils.show("请填写服务名称")
        return
    }
    if (catService.city.isBlank() || catService.location.isBlank()) {
        ToastUtils.show("请选择服务位置")
        return
    }
    if (catService.wxNumber.isBlank()) {
        ToastUtils.show("请填写微信号")
        return
    }
    if (catService.desc.isBlank()) {
        ToastUtils.show("请填写服务描述")
        return
    }
    if (catService.cover.isBlank()) {
        ToastUtils.show("请上传封面")
        return
    }
    // Here the content is only checked for presence; its own fields are checked by the
    // ServiceContent checks below.
    if (catService.serviceContent == null) {
        ToastUtils.show("请填写服务内容")
        return
    }
    block(catService)
}

/**
 * 服务内容（价格、包含内容）的校验：价格要大于 0；通过时执行 block
 */
fun AuthSubmitter.submit(serviceContent: ServiceContent, block: (ServiceContent) -> Unit) {
    // A price of 0 or below fails with the prompt to fill in the price.
    if (serviceContent.servicePrice <= 0) {
        ToastUtils.show("请填写服务价格")
        return
    }
    if (serviceContent.includeContent.isBlank()) {
        ToastUtils.show("请填写服务包含的内容")
        return
    }
    block(serviceContent)
}

/**
 * 服务内容（价格说明、营业时间、备注）的校验：价格说明要填；通过时执行 block
 */
fun validateServiceContent(serviceContent: ServiceContent, block: (ServiceContent) -> Unit) {
    if (serviceContent.priceDesc.isBlank()) {
        ToastUtils.show("请填写价格说明")
        return
    }
    block(serviceContent)
}
