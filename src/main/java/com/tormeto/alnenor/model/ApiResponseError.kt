package com.tormeto.alnenor.model

/**
 * 服务端返回的错误: code 为 error_code, msg 为 error_msg (ResponseObserver 把 msg 交给 onFailure)。
 */
class ApiResponseError(val code: String, val msg: String) : Exception(msg)
