/*
 * Binds the same icon-and-title row as the plain cat-service adapter, but reads selection state
 * from BaseSelectAdapter. A selected row's view is marked selected and its title uses the primary
 * green instead of gray.
 */
package com.tormeto.alnenor.ui.dialog.adapter

import app.ui.R
import app.util.loadColor
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.lib.adapter.BaseSelectAdapter
import com.tormeto.alnenor.model.mine.CatService

/**
 * 猫咪服务类型（可选中）：选中的项名称变为主色
 */
class CatServiceTypeAdapter : BaseSelectAdapter<CatService, BaseViewHolder>(R.layout.common_item_cat_service, null) {

    override fun convert(helper: BaseViewHolder, item: CatService?) {
        item ?: return
        // Selection is looked up by position, which is found by searching data for this item.
        val selected = isItemSelected(data.indexOf(item))
        helper.itemView.isSelected = selected
        helper.setImageResource(R.id.mIvIcon, item.icon)
            .setText(R.id.mTvTitle, item.title)
            .setTextColor(R.id.mTvTitle, mContext.loadColor(if (selected) R.color.cmn_ui_primary_green else R.color.colorGray333))
    }
}
