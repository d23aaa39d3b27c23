package com.tormeto.alnenor.model.mine

/**
 * 系统配置：邀请活动页面的路径（相对 H5 地址）
 */
class SystemInfo {
    var inviteActivityUrl: String = ""
}
