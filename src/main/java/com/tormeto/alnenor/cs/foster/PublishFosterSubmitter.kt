/*
 * Checks a foster listing before it is published, in a fixed order: media, location, breed, name,
 * WeChat id, then introduction. Each check returns as soon as it fails, so a single call reports
 * only the first missing field.
 */
package com.tormeto.alnenor.cs.foster

import app.reminder.AuthSubmitter
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.model.mine.PublishFoster

/**
 * 发布送养前的校验：照片或视频、位置、品种、名字、微信号、介绍都要填（电话选填）；不通过时提示原因，通过时执行 block
 */
fun AuthSubmitter.submit(publishFoster: PublishFoster, block: (PublishFoster) -> Unit) {
    if (publishFoster.attachAttrList.isEmpty()) {
        ToastUtils.show("请上传猫咪照片或视频")
        return
    }
    // City and location are both required; if either is blank, this step fails.
    if (publishFoster.city.isBlank() || publishFoster.location.isBlank()) {
        ToastUtils.show("请选择所在位置")
        return
    }
    if (publishFoster.varietiesName.isBlank()) {
        ToastUtils.show("请选择猫咪品种")
        return
    }
    if (publishFoster.name.isBlank()) {
        ToastUtils.show("请填写猫咪名字")
        return
    }
    if (publishFoster.wxNumber.isBlank()) {
        ToastUtils.show("请填写微信号")
        return
    }
    if (publishFoster.intro.isBlank()) {
        ToastUtils.show("请填写猫咪介绍")
        return
    }
    block(publishFoster)
}
