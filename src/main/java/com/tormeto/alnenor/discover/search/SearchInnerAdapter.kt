package com.tormeto.alnenor.discover.search

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.discover.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.discover.SearchBean

/**
 * 搜索类型入口："在「图片」中搜索" 后跟当前输入的关键字
 */
class SearchInnerAdapter : BaseQuickAdapter<SearchBean, BaseViewHolder>(R.layout.discover_item_search_inner) {

    override fun convert(helper: BaseViewHolder, item: SearchBean?) {
        item ?: return
        val text = SpannableStringBuilder(item.title)
        if (item.key.isNotEmpty()) {
            text.append("  ")
            val start = text.length
            text.append(item.key)
            text.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.cmn_ui_primary_green)),
                start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        helper.setText(R.id.mTvTitle, text)
    }
}
