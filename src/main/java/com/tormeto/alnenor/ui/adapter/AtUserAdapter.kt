/*
 * Shows each user as "@" plus the nickname. A null item is skipped and leaves the recycled row as
 * it was.
 */
package com.tormeto.alnenor.ui.adapter

import app.ui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.mine.AttentionBean

/**
 * 发布/评论时 @ 的用户：每项显示"@昵称"
 */
class AtUserAdapter : BaseQuickAdapter<AttentionBean, BaseViewHolder>(R.layout.common_item_at_user) {

    override fun convert(helper: BaseViewHolder, item: AttentionBean?) {
        item ?: return
        helper.setText(R.id.mTvName, "@" + item.nickName)
    }
}
