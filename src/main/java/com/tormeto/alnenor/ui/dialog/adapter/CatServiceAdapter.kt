/*
 * Binds each CatService to a row that shows its icon resource and title. A null item returns early
 * and leaves the recycled row as it was.
 */
package com.tormeto.alnenor.ui.dialog.adapter

import app.ui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.mine.CatService

/**
 * 猫咪服务：图标和名称
 */
class CatServiceAdapter : BaseQuickAdapter<CatService, BaseViewHolder>(R.layout.common_item_cat_service) {

    override fun convert(helper: BaseViewHolder, item: CatService?) {
        item ?: return
        helper.setImageResource(R.id.mIvIcon, item.icon)
            .setText(R.id.mTvTitle, item.title)
    }
}
