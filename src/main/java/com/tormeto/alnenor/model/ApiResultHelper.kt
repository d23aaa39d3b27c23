/*
 * Builds success results and turns an ApiResult into display text, falling back from server text
 * to the ErrorCode table to a generic failure text.
 */
package com.tormeto.alnenor.model

object ApiResultHelper {

    const val CODE_SUCCESS = "000000"

    fun createSuccess(): ApiResult {
        return ApiResult(CODE_SUCCESS, "")
    }

    fun getMsg(apiResult: ApiResult): String {
        return when {
            apiResult.isSuccess() -> {
                "请求成功"
            }
            apiResult.errorMsg.isNotEmpty() -> {
                apiResult.errorMsg
            }
            else -> {
                // A non-numeric code such as "abc" throws and yields the generic failure text, and
                // so does -1; an unlisted number such as 500 returns "".
                try {
                    val errorCode = Integer.parseInt(apiResult.errorCode)
                    if (errorCode == -1) {
                        "请求失败"
                    } else {
                        getErrorMsg(errorCode)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    "请求失败"
                }
            }
        }
    }
}
