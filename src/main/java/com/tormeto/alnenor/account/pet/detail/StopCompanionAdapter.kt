/*
 * Binds each stop-companion reason with its title tinted by selection state and its date slot. The
 * date slot is registered as a child click so the host receives date taps for that row.
 */
package com.tormeto.alnenor.account.pet.detail

import app.util.DateFormatter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.account.R
import com.tormeto.alnenor.lib.adapter.BaseSelectAdapter
import com.tormeto.alnenor.model.mine.StopCompanionBean

/**
 * 结束陪伴的原因：点击条目选中原因，点“选择日期”选发生日期；选中的原因标题用主题色
 */
class StopCompanionAdapter : BaseSelectAdapter<StopCompanionBean, BaseViewHolder>(R.layout.account_item_stop_companion, null) {

    override fun convert(helper: BaseViewHolder, item: StopCompanionBean?) {
        if (item == null) return
        // layoutPosition counts header views, so subtracting headerLayoutCount gives the data
        // index; with one header, position 3 is item 2.
        val selected = isItemSelected(helper.layoutPosition - headerLayoutCount)
        // A stopTime of zero or less shows the date prompt; otherwise the date shows as
        // yyyy-MM-dd. The title is green when selected and dark gray otherwise.
        helper.setText(R.id.mTvStopCompanionTitle, item.title)
            .setTextColor(
                R.id.mTvStopCompanionTitle,
                mContext.resources.getColor(if (selected) R.color.cmn_ui_primary_green else R.color.colorGray333)
            )
            .setText(
                R.id.mTvSelectDate,
                if (item.stopTime > 0) DateFormatter.format(item.stopTime, "yyyy-MM-dd") else "选择日期"
            )
            .addOnClickListener(R.id.mTvSelectDate)
    }
}
