/*
 * Holds the new-user present flag; it is false until set.
 */
package com.tormeto.alnenor.model.mine

/**
 * 新人礼包：true 表示本次领到了礼包
 */
class InvitePresentBean {
    var newerPresent: Boolean = false
}
