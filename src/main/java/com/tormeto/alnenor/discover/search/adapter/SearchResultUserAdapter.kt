/*
 * Binds Account search results into discover_item_search_user rows: avatar, follow button state,
 * nickname highlighted with any search keys, a medal icon chosen from gradeId and the fans count
 * with a fixed suffix. Clicks on the avatar, the row and the follow button are registered for the
 * adapter's child click handling.
 */
package com.tormeto.alnenor.discover.search.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.tormeto.alnenor.model.mine.Account

import app.discover.R
import app.util.loadColor
import app.lib.util.KeywordUtils
import app.reminder.ImageLoader
import app.reminder.MedalHelper
import app.reminder.setAttentionState

import me.panpf.sketch.SketchImageView

class SearchResultUserAdapter : BaseQuickAdapter<Account, BaseViewHolder>(R.layout.discover_item_search_user) {

    /**
     * Null until setSearchKeys gets a non-null list; passing null keeps previous keys.
     */
    private var searchKeys: Array<String>? = null

    fun setSearchKeys(keys: List<String>?) {
        keys?.run {
            searchKeys = toTypedArray()
        }
    }

    override fun convert(helper: BaseViewHolder, account: Account?) {
        account?.run {
            val ivFace = helper.getView(R.id.mIvHead) as SketchImageView
            ImageLoader.loadHead(ivFace, headUrl)
            val tvFollow = helper.getView(R.id.mTvAttention) as SuperTextView
            // Follow button state is reapplied on each bind so recycled rows show this account's
            // state.
            this.setAttentionState(mContext, tvFollow)
            val keys = searchKeys
            val color = mContext.loadColor(R.color.cmn_ui_primary_green)
            val name = if (keys == null) nickName else KeywordUtils.highlight(nickName, color, *keys)
            helper.setText(R.id.mTvName, name)
                    .setImageResource(R.id.mIvMedal, MedalHelper.getMedalIcon(gradeId))
                    .setText(R.id.mTvCount, "${fansCount}猫友关注")
                    .addOnClickListener(*intArrayOf(R.id.mIvHead, R.id.mUserLayout, R.id.mTvAttention))
        }
    }

}
