/*
 * Binds each AMap Tip to a map_item_poi row, showing the name with the current keyword highlighted
 * in primary green and the district joined to the address below it.
 */
package com.tormeto.alnenor.map.ls

import app.util.loadColor
import app.lib.util.KeywordUtils
import app.map.R
import com.amap.api.services.help.Tip
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 输入关键字后获取到的匹配结果
 */
class InputTipsAdapter: BaseQuickAdapter<Tip, BaseViewHolder>(R.layout.map_item_poi) {

    private var mKeyword = ""

    /**
     * The keyword is only stored, so rows already bound keep their old highlight until they are
     * bound again.
     */
    fun setKeyword(keyword: String) {
        mKeyword = keyword
    }

    override fun convert(holder: BaseViewHolder?, tip: Tip?) {
        if (holder == null || tip == null)
            return

        val highlightName = KeywordUtils.highlight(tip.name, mContext.loadColor(R.color.cmn_ui_primary_green), *arrayOf(mKeyword))
        holder.setText(R.id.mTvTitle, highlightName)
            .setText(R.id.mTvContent, "${tip.district}${tip.address}")
    }

}
