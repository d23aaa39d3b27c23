package com.tormeto.alnenor.account.pet.record.type

/**
 * 宠物记录添加页里按类型嵌入的子页面：handle() 校验输入 (不通过时自己提示)，params() 交出要提交的参数
 */
interface IRecordFragment<T> {

    fun handle(): Boolean

    fun params(): T
}
