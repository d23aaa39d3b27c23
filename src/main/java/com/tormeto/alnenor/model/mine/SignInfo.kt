/*
 * Holds today's sign-in flag; it is false until set.
 */
package com.tormeto.alnenor.model.mine

/**
 * 签到信息：今天是否已签到
 */
class SignInfo {
    var isSignToday: Boolean = false
}
