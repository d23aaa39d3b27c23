/*
 * Maps numeric error codes to prompt texts and adds string checks for re-login, no data and
 * success.
 */
package com.tormeto.alnenor.model

/**
 * 服务端错误码 (first) 与提示 (second); 成功码在接口中写作 "000000" (ApiResultHelper.CODE_SUCCESS)。
 */
object ErrorCode {

    val REQUEST_SUCCESS = Pair(0, "请求成功")

    val NO_DATA = Pair(100001, "暂无数据")

    val TOKEN_INVALID = Pair(100002, "登录已失效，请重新登录")

    val LOGIN_TIMEOUT = Pair(100003, "登录超时，请重新登录")

    val NO_SESSION_ID = Pair(100004, "请先登录")

    val CODES = listOf(REQUEST_SUCCESS, NO_DATA, TOKEN_INVALID, LOGIN_TIMEOUT, NO_SESSION_ID)
}

/**
 * The first entry whose number matches wins; an unknown code such as 42 returns "".
 */
fun getErrorMsg(code: Int): String {
    for (errorCode in ErrorCode.CODES) {
        if (code == errorCode.first) {
            return errorCode.second
        }
    }
    return ""
}

//需要重新登录
fun ifNeedReLogin(errorCode: String?): Boolean {
    // Each code is compared as its decimal string, so "100002" matches but "0100002" does not, and
    // null never matches.
    return ErrorCode.TOKEN_INVALID.first.toString() == errorCode
            || ErrorCode.LOGIN_TIMEOUT.first.toString() == errorCode
            || ErrorCode.NO_SESSION_ID.first.toString() == errorCode
}

fun String.ifNoData() =
    ErrorCode.NO_DATA.first.toString() == this

/**
 * Success is the string "000000", not REQUEST_SUCCESS's 0, so "0" is not treated as success.
 */
fun String.isRequestSuccess(): Boolean {
    return ApiResultHelper.CODE_SUCCESS == this
}
