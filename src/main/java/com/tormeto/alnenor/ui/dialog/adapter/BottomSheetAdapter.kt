/*
 * Shows each string of a bottom list popup as the text of one row. The adapter is built with no
 * data, and the rows are supplied later.
 */
package com.tormeto.alnenor.ui.dialog.adapter

import com.alnenor.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 底部列表弹窗的一行文字
 */
class BottomSheetAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.common_item_bottom_sheet, null) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.mTvSheetItem, item)
    }
}
