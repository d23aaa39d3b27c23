/*
 * Binds search results into list rows, choosing an article binding when an item's type is 3 and a
 * media binding for every other type, with both bindings working on the single item layout passed
 * to the constructor. Keys set through setSearchKeys make titles and text pass through
 * KeywordUtils.highlight in the primary green colour. The media binding sizes the attachment grid
 * from the lazily computed column width and writes a topic and mention link markup string into an
 * ExpandableTextView. Clicks are only registered here, through addOnClickListener, for the
 * adapter's item child click handling.
 */
package com.tormeto.alnenor.discover.search.adapter

import android.graphics.Color

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.tormeto.alnenor.discover.widget.MediaGridItemView
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.mine.Account

import app.discover.R
import app.util.getScreenWidth
import app.util.gone
import app.util.isNotNullOrEmpty
import app.util.loadColor
import app.util.visible
import app.util.setGone
import app.lib.util.KeywordUtils
import app.reminder.ImageLoader

import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

class SearchResultGraphicAdapter(layoutResId: Int) : BaseQuickAdapter<DiscoverContent, BaseViewHolder>(layoutResId) {

    /**
     * Stays null until setSearchKeys gets a non-null list; an empty list gives an empty array, so
     * highlight is still called but with no keys.
     */
    private var searchKeys: Array<String>? = null

    // Width of one grid column: two columns with three 5dp gaps
    private val viewWidth by lazy {
        (getScreenWidth(mContext) - AutoSizeUtils.dp2px(mContext, 5f) * 3) / 2
    }

    /**
     * A null argument keeps whatever keys were set before rather than clearing them.
     */
    fun setSearchKeys(keys: List<String>?) {
        keys?.run {
            searchKeys = toTypedArray()
        }
    }

    override fun convert(helper: BaseViewHolder, item: DiscoverContent?) {
        item?.run {
            // Any type other than 3, including unexpected values, falls through to the media
            // binding.
            if (type == 3) {
                bindArticle(helper, this)
            } else {
                bindMedia(helper, this)
            }
        }
    }

    private fun bindArticle(helper: BaseViewHolder, item: DiscoverContent) {
        val keys = searchKeys
        val color = mContext.loadColor(R.color.cmn_ui_primary_green)
        // With no keys set, the title and content are bound as plain text.
        val mood = if (keys == null) item.mood else KeywordUtils.highlight(item.mood, color, *keys)
        val brief = if (keys == null) item.brief else KeywordUtils.highlight(item.brief, color, *keys)

        helper.setText(R.id.mTvTitle, mood)
                .setText(R.id.mTvContent, brief)
                .addOnClickListener(*intArrayOf(R.id.mContentLayout))
        val iv = helper.getView(R.id.mIvImg) as SketchImageView
        val coverUrl = item.coverUrl
        // Rows are recycled, so the cover must be made visible again explicitly after an earlier
        // row without a cover hid it.
        if (coverUrl.isNullOrEmpty()) {
            iv.gone()
        } else {
            iv.visible()
            ImageLoader.load(iv, coverUrl)
        }
    }

    private fun bindMedia(helper: BaseViewHolder, item: DiscoverContent) {
        val mediaView = helper.getView(R.id.mAttachLayout) as MediaGridItemView
        mediaView.setMediaItem(item, viewWidth)
        bindTopicAndMood(helper, item)
        val ivLike = helper.getView(R.id.mIvLike) as AppCompatImageView
        val ivHead = helper.getView(R.id.mIvHead) as SketchImageView
        ImageLoader.loadHead(ivHead, item.headUrl)

        // Selection and tint are both set on every bind so a recycled row never keeps the like
        // state of a previous item.
        ivLike.apply {
            isSelected = item.isLike
            setColorFilter(Color.parseColor(if (item.isLike) "#FFDA3245" else "#333333"))
        }

        helper.setText(R.id.mTvName, item.nickName)
                .setText(R.id.mTvLikeCount, "${item.goodCount}")
                .addOnClickListener(*intArrayOf(R.id.mContentLayout, R.id.mLlLike))
    }

    private fun bindTopicAndMood(helper: BaseViewHolder, item: DiscoverContent) {
        val topic = item.levyTitle
        val mood = item.mood
        val tvContent = helper.getView(R.id.mTvContent) as ExpandableTextView
        val atUsers = item.atUserList.formatAtUser()
        // With a topic the text is link markup, for example levyId 7, topic "Cats", mood "hi" and
        // no mentions gives "[#Cats#](levy-7)hi"; with mentions, a space separates the link, the
        // mentions and the mood.
        if (topic.isNotNullOrEmpty()) {
            tvContent.visible()
            with(StringBuilder()) {
                if (atUsers.isNotNullOrEmpty()) {
                    append("[#${topic}#](levy-${item.levyId}) $atUsers $mood")
                } else {
                    append("[#${topic}#](levy-${item.levyId})$mood")
                }
                tvContent.setContent(toString())
            }
        } else {
            // Visibility follows whether mood has text; content is only replaced when it does, so
            // a hidden view keeps its old content.
            tvContent.setGone(mood.isNotNullOrEmpty())
            if (mood.isNotNullOrEmpty()) {
                tvContent.setContent(mood)
            }
        }
    }

    // Turns mentioned users into "[@name](atUser-id)" links
    private fun List<Account>?.formatAtUser(): String {
        return if (this.isNullOrEmpty()) {
            ""
        } else {
            // Links are joined with no separator, so two accounts give
            // "[@A](atUser-1)[@B](atUser-2)".
            joinToString("") { "[@${it.nickName}](atUser-${it.userId})" }
        }
    }

}
