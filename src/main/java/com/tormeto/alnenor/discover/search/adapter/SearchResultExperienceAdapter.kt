/*
 * Binds experience search results, showing each row's title and description with the search
 * keywords highlighted in the primary green color, plus a cover image. Keywords come from
 * setSearchKeys and are read on every bind. A null argument leaves the earlier keywords in place.
 */
package com.tormeto.alnenor.discover.search.adapter

import app.reminder.ImageLoader
import app.discover.R
import app.lib.util.KeywordUtils
import app.util.loadColor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.discover.ExperienceListBean
import me.panpf.sketch.SketchImageView

/**
 * Desc: 猫经搜索结果展示
 */
class SearchResultExperienceAdapter : BaseQuickAdapter<ExperienceListBean, BaseViewHolder>(R.layout.discover_item_search_experience) {

    private var mSearchKeys: Array<String>? = null

    fun setSearchKeys(searchKeys: List<String>?) {
        if (searchKeys != null) {
            mSearchKeys = searchKeys.toTypedArray()
        }
    }
    override fun convert(helper: BaseViewHolder, item: ExperienceListBean?) {

        item?.run {
            // The mutable field is copied into a local so the null check and the spread below see
            // the same array.
            val keys = mSearchKeys
            val highlightColor = mContext.loadColor(R.color.cmn_ui_primary_green)
            // Until keys are set, title and description show as plain text.
            val titleContent = if (keys == null) {
                title
            }else {
                KeywordUtils.highlight(title, highlightColor, *keys)
            }

            val descriptionContent = if (keys == null) {
                description
            }else {
                // Only the highlighted branch trims the description, so plain rows keep any
                // surrounding whitespace.
                KeywordUtils.highlight(description.trim(), highlightColor, *keys)
            }

            helper.run {
                setText(R.id.mTvTitle, titleContent)
                        .setText(R.id.mTvContent, descriptionContent)
            }

            val ivImg = helper.getView<SketchImageView>(R.id.mIvImg)
            ImageLoader.loadImage(ivImg, coverUrl)
        }
    }
}
