package com.tormeto.alnenor.lib.event

/**
 * 事件码：0 登录成功, 1 重新登录, 2 退出登录, 3 退出登录界面, 4 更新宠物, 5 删除宠物, 6 创建第一个提醒, 7 更新用户信息,
 * 8 操作, 9 更新消息, 10 发布成功, 11 提交回答, 12 新版本, 13 任务奖励, 14 活动发布, 15 猫服务发布, 16 刷新状态栏
 */
object EventCodes {

    val flags = Flags

    object Flags {
        fun has(code: Int, flag: Int): Boolean = code == flag
    }
}
