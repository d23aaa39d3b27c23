/*
 * Binds one message-centre category row. The icon and title come from the category bean's
 * extension functions, the subtitle from its latest summary, and the unread count goes to the
 * badge view through BadgeUtils.
 */
package com.tormeto.alnenor.mine.message.adapter

import app.reminder.BadgeUtils
import app.reminder.getMessageIcon
import app.reminder.getMessageTitle
import com.app.base.mine.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.tablayout.widget.MsgView
import com.tormeto.alnenor.model.mine.MessageCenter

/**
 * 消息中心的分类行：图标、名称、最新一条的摘要和未读数
 */
class MessageCenterAdapter : BaseQuickAdapter<MessageCenter.MessageBean, BaseViewHolder>(R.layout.mine_item_message_center) {

    override fun convert(helper: BaseViewHolder, item: MessageCenter.MessageBean?) {
        // A null item leaves the recycled row as it was, showing whatever it held before.
        item?.let {
            helper.setImageResource(R.id.mIvIcon, it.getMessageIcon())
                .setText(R.id.mTvTitle, it.getMessageTitle())
                .setText(R.id.mTvSubTitle, it.messageSubTitle)
            // messageCount reads -1 when nothing is unread.
            BadgeUtils.setBadgeCount(helper.getView<MsgView>(R.id.mTvMessage), it.messageCount)
        }
    }
}
