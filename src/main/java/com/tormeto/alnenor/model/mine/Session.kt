package com.tormeto.alnenor.model.mine

/**
 * 登录会话: 登录接口返回, 整个对象由 AccountManager 存入 HistoryStore; sessionId 随每个请求发出。
 */
class Session {

    var sessionId: String? = null

    var userId: Long = 0
}
