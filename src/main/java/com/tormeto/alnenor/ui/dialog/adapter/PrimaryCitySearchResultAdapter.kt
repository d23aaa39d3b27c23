/*
 * Lists city search matches as plain rows of names. It reuses the content-row layout and text view
 * of the grouped city list.
 */
package com.tormeto.alnenor.ui.dialog.adapter

import com.alnenor.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.mine.CityPickerBean

/**
 * 城市搜索结果
 */
class PrimaryCitySearchResultAdapter :
    BaseQuickAdapter<CityPickerBean.PrimaryCityList, BaseViewHolder>(R.layout.common_item_city, null) {

    override fun convert(helper: BaseViewHolder, item: CityPickerBean.PrimaryCityList) {
        helper.setText(R.id.mTvCityName, item.name)
    }
}
