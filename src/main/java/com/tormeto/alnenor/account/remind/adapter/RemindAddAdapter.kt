/*
 * Binds each reminder-type row with the icon that ReminderHelper picks for its remindType, plus
 * the type's name. A null item binds nothing, so the row keeps whatever its recycled views last
 * showed.
 */
package com.tormeto.alnenor.account.remind.adapter

import app.common.base.res.R
import app.reminder.ReminderHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.mine.RemindBean

/**
 * 添加提醒时可选的提醒类型（预设 1~9 与自定义）
 */
class RemindAddAdapter : BaseQuickAdapter<RemindBean, BaseViewHolder>(R.layout.account_item_remind_add) {

    override fun convert(helper: BaseViewHolder, item: RemindBean?) {
        item?.let {
            helper.setImageResource(R.id.mIvRemindIcon, ReminderHelper.remindIconRes(it.remindType))
                .setText(R.id.mTvRemindName, it.remindName)
        }
    }
}
