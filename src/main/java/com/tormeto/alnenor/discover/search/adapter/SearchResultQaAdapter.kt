/*
 * Binds QuestionBean search results into discover_item_search_qa rows: the question becomes the
 * title, the trimmed brief the content, both highlighted when search keys are set. Up to three
 * attachment thumbnails are built as new image views inside a horizontal container on each bind,
 * sized to share the screen width.
 */
package com.tormeto.alnenor.discover.search.adapter

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.qa.QuestionBean

import app.discover.R
import app.util.getScreenWidth
import app.util.gone
import app.util.isNotNullOrEmpty
import app.util.loadColor
import app.util.visible
import app.lib.util.KeywordUtils
import app.reminder.ImageLoader

import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

class SearchResultQaAdapter : BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.discover_item_search_qa) {

    /**
     * Null until setSearchKeys receives a non-null list; a null argument leaves earlier keys in
     * place.
     */
    private var searchKeys: Array<String>? = null

    fun setSearchKeys(keys: List<String>?) {
        keys?.run {
            searchKeys = toTypedArray()
        }
    }

    override fun convert(helper: BaseViewHolder, bean: QuestionBean?) {
        bean?.run {
            val keys = searchKeys
            val color = mContext.loadColor(R.color.cmn_ui_primary_green)
            val title = if (keys == null) question else KeywordUtils.highlight(question, color, *keys)
            // A null brief becomes an empty string before trimming, so highlight never receives
            // null.
            val brief = if (keys == null) this.brief.orEmpty().trim() else KeywordUtils.highlight(this.brief.orEmpty().trim(), color, *keys)
            helper.setText(R.id.mTvTitle, title)
                    .setText(R.id.mTvContent, brief)
                    .setGone(R.id.mTvContent, this.brief.isNotNullOrEmpty())
            val imgLayout = helper.getView(R.id.mLlImgContainer) as LinearLayout
            // The holder is recycled, so old thumbnails must be removed or they would pile up
            // across binds.
            imgLayout.removeAllViews()
            if (questionAttachList.isNullOrEmpty()) {
                imgLayout.gone()
            } else {
                imgLayout.visible()
                val attachCount = if (questionAttachList!!.size > 3) 3 else questionAttachList!!.size
                for (index in 0 until attachCount) {
                    val iv = SketchImageView(mContext)
                    val margin = AutoSizeUtils.dp2px(mContext, 2f)
                    val totalWidth = getScreenWidth(mContext) - imgLayout.paddingStart - imgLayout.paddingEnd
                    // Each inner gap holds two margins, for example totalWidth 1000, margin 6 and
                    // three images give (1000 - 24) / 3 = 325 by integer division.
                    val width = (totalWidth - margin * 2 * (attachCount - 1)) / attachCount
                    val height = if (attachCount > 1) AutoSizeUtils.dp2px(mContext, 80f) else AutoSizeUtils.dp2px(mContext, 150f)
                    LinearLayout.LayoutParams(width, height).apply {
                        // Only inner edges get margins, keeping the outer images flush with the
                        // container padding.
                        marginStart = if (index == 0) 0 else margin
                        marginEnd = if (index == attachCount - 1) 0 else margin
                        iv.layoutParams = this
                    }
                    imgLayout.addView(iv)
                    val attach = questionAttachList!![index]
                    // Type 1 loads attachUrl directly; every other type shows its coverUrl.
                    val imgUrl = if (attach.attachType == 1) attach.attachUrl else attach.coverUrl
                    ImageLoader.loadRound(iv, imgUrl, 6f)
                }
            }
        }
    }

}
