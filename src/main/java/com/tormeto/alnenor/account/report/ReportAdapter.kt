/*
 * Binds each report reason's title and shows its check view only when that row is selected. The
 * row is looked up by its data index, which is layoutPosition minus the header count.
 */
package com.tormeto.alnenor.account.report

import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.account.R
import com.tormeto.alnenor.lib.adapter.BaseSelectAdapter
import com.tormeto.alnenor.model.common.ReportBean

/**
 * 举报原因列表：点击切换选中，选中的行显示对勾
 */
class ReportAdapter : BaseSelectAdapter<ReportBean, BaseViewHolder>(R.layout.account_item_report, null) {

    override fun convert(helper: BaseViewHolder, item: ReportBean?) {
        if (item == null) return
        helper.setText(R.id.mTvReportTitle, item.title)
            .setVisible(R.id.mTvReportCheck, isItemSelected(helper.layoutPosition - headerLayoutCount))
    }
}
