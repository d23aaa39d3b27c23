/*
 * Checks a pet's fields in order and stops at the first missing one with a toast, so only one
 * message appears per attempt and block runs only when all four pass.
 */
package com.tormeto.alnenor.account.pet

import app.reminder.AuthSubmitter
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.model.mine.Pet

/**
 * 添加宠物前的校验：头像、名字、品种、生日都要填；不通过时提示原因，通过时执行 block
 */
fun AuthSubmitter.submit(pet: Pet, block: () -> Unit) {
    if (pet.headUrl.isEmpty()) {
        ToastUtils.show("请选择宠物头像")
        return
    }
    // isBlank, so a name of only spaces counts as missing; the variety id and birthday must be
    // positive.
    if (pet.petName.isBlank()) {
        ToastUtils.show("请输入宠物名字")
        return
    }
    if (pet.varietiesId <= 0) {
        ToastUtils.show("请选择宠物品种")
        return
    }
    if (pet.birthday <= 0) {
        ToastUtils.show("请选择宠物生日")
        return
    }
    block()
}
