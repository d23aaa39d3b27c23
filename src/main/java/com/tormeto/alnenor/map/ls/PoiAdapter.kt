/*
 * Binds each nearby point of interest into a row as its title and snippet.
 */
package com.tormeto.alnenor.map.ls

import app.map.R
import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 周边的地点
 */
class PoiAdapter : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.map_item_poi) {

    override fun convert(holder: BaseViewHolder?, item: PoiItem?) {
        // A null holder or item leaves the row unbound.
        if (holder == null || item == null)
            return

        holder.setText(R.id.mTvTitle, item.title)
            .setText(R.id.mTvContent, item.snippet)
    }

}
