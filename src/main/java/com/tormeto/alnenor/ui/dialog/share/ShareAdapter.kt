/*
 * Binds one share-panel option to a row showing its icon resource and text. Null items return
 * early and leave the recycled row unchanged.
 */
package com.tormeto.alnenor.ui.dialog.share

import app.ui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.common.IconTextBean

/**
 * 分享面板的一行选项：图标和文字
 */
class ShareAdapter : BaseQuickAdapter<IconTextBean, BaseViewHolder>(R.layout.common_item_share) {

    override fun convert(helper: BaseViewHolder, item: IconTextBean?) {
        item ?: return
        helper.setImageResource(R.id.mIvIcon, item.icon)
            .setText(R.id.mTvTitle, item.text)
    }
}
