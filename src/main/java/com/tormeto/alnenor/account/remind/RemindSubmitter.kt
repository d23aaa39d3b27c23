/*
 * Validates reminder input in a fixed order, showing a toast and returning at the first failure,
 * and only then calls block with the computed values.
 */
package com.tormeto.alnenor.account.remind

import android.widget.EditText
import app.reminder.AuthSubmitter
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.RemindTimeBean

/**
 * 添加提醒前的校验：名称、计划时间 (须在将来)、提醒时间都要有；通过时交给 block：
 * 提醒时间 = 计划时间 - 提前量，重复周期为天数，“不指定猫咪” (petId 为 0) 时不带 petId
 */
fun AuthSubmitter.submit(
    remindType: Int,
    remindName: EditText,
    planTime: Long,
    remindTime: RemindTimeBean?,
    repeatCycle: RemindTimeBean,
    pet: Pet?,
    noticeMsg: String?,
    remark: String?,
    block: (remindType: Int, remindName: String, planTime: Long, remindTime: Long, repeatCycle: Long,
            petId: Long?, noticeMsg: String?, remark: String?) -> Unit
) {
    // The text is trimmed, so a name of only spaces counts as empty, and block receives the
    // trimmed name.
    val name = remindName.text?.toString()?.trim() ?: ""
    if (name.isEmpty()) {
        ToastUtils.show("请输入提醒名称")
        return
    }
    if (planTime <= 0) {
        ToastUtils.show("请选择计划时间")
        return
    }
    // A plan time already in the past fails, even by one millisecond.
    if (planTime < System.currentTimeMillis()) {
        ToastUtils.show("请选择正确的计划时间")
        return
    }
    if (remindTime == null) {
        ToastUtils.show("请选择提醒时间")
        return
    }
    // A null pet, or a petId of 0 or less, gives null.
    val petId = pet?.petId?.takeIf { it > 0 }
    // remindTime.value is subtracted from the plan time, so plan 1,000,000 with value 600,000
    // gives 400,000. The repeat cycle's value passes through unchanged.
    block(remindType, name, planTime, planTime - remindTime.value, repeatCycle.value, petId, noticeMsg, remark)
}
