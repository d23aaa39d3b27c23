package com.tormeto.alnenor.model

/**
 * The first pair with a matching code wins. An unknown code gives an empty string.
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
    // A null code never matches, so the result is false.
    return ErrorCode.TOKEN_INVALID.first.toString() == errorCode
            || ErrorCode.LOGIN_TIMEOUT.first.toString() == errorCode
            || ErrorCode.NO_SESSION_ID.first.toString() == errorCode
}

fun String.ifNoData() =
    ErrorCode.NO_DATA.first.toString() == this

fun String.isRequestSuccess(): Boolean {
    return ErrorCode.REQUEST_SUCCESS.first == this
}
