/*
 * Carries the two status fields of a response. The secondary constructor builds one in code, and
 * isSuccess judges the code through isRequestSuccess.
 */
package com.tormeto.alnenor.model

import com.google.gson.annotations.SerializedName

/**
 * 接口返回的状态: error_code ("000000" 成功) 与 error_msg。
 * 没有数据的接口直接解析成它; 有数据的模型继承它, 数据字段与这两个字段同在顶层。
 */
open class ApiResult() {

    @SerializedName("error_code")
    var errorCode: String = ""

    @SerializedName("error_msg")
    var errorMsg: String = ""

    constructor(code: String, msg: String) : this() {
        errorCode = code
        errorMsg = msg
    }

    fun isSuccess(): Boolean = errorCode.isRequestSuccess()
}
