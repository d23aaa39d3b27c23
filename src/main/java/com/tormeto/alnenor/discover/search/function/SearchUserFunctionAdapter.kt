/*
 * Binds each AttentionBean in the user search results to a row showing the avatar, the follow
 * button state, the nick name and a medal icon picked from gradeId. Any stored search keys are
 * highlighted in green inside the nick name. setSearchKeys only stores the keys, so rows that are
 * already bound keep their old text until they are bound again.
 */
package com.tormeto.alnenor.discover.search.function

import app.reminder.ImageLoader
import app.reminder.MedalHelper
import app.reminder.setAttentionState
import app.discover.R
import app.lib.util.KeywordUtils
import app.util.loadColor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.mine.AttentionBean

class SearchUserFunctionAdapter :
    BaseQuickAdapter<AttentionBean, BaseViewHolder>(R.layout.discover_item_search_user_function) {

    private var mSearchKeys: Array<String>? = null

    fun setSearchKeys(searchKeys: List<String>?) {
        // A null list clears the keys, so convert falls back to the plain nick name.
        mSearchKeys = searchKeys?.toTypedArray()
    }

    override fun convert(helper: BaseViewHolder?, item: AttentionBean?) {
        if (helper != null && item != null) {

            ImageLoader.displayImage(helper.getView(R.id.mIvHead), item.headUrl)

            item.setAttentionState(
                mContext, helper.getView(R.id.mTvAttention)
            )

            val color = mContext.loadColor(R.color.cmn_ui_primary_green)

            // Highlight the search keys inside the nick name when any are set
            val nickName = mSearchKeys?.run {
                KeywordUtils.highlight(item.nickName, color, *this)
            } ?: item.nickName

            helper.setText(R.id.mTvName, nickName)
                .setImageResource(
                    R.id.mIvMedal, MedalHelper.getMedalIcon(item.gradeId.toInt())
                )
                .addOnClickListener(R.id.mTvAttention)
        }

    }
}
