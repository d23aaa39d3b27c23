/*
 * Binds each followed-user entry to a list row. The avatar, nickname, medal icon and follow-button
 * state come from the entry. Clicks on the row body and on the follow button are passed back
 * through the adapter's child-click callback.
 */
package com.tormeto.alnenor.account.relation.adapter

import android.content.Context
import app.reminder.ImageLoader
import app.reminder.MedalHelper
import app.reminder.setAttentionState
import com.alnenor.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.tormeto.alnenor.model.mine.AttentionBean
import me.panpf.sketch.SketchImageView

/**
 * Description:用户列表适配器
 */
class UserListAdapter : BaseQuickAdapter<AttentionBean, BaseViewHolder>(R.layout.account_item_user_list) {

    override fun convert(helper: BaseViewHolder, item: AttentionBean?) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        item?.let {
            val mIvHead = helper.getView<SketchImageView>(R.id.mIvHead)
            val attention = helper.getView<SuperTextView>(R.id.mTvAttention)

            it.setAttentionState(mContext, attention)

            ImageLoader.load(mIvHead, it.headUrl)
            helper.setText(R.id.mTvUserName, it.nickName)
                .setImageResource(R.id.mIvMedal, MedalHelper.getMedalIcon(it.gradeId.toInt()))
                .addOnClickListener(R.id.mContentLayout, R.id.mTvAttention)
        }
    }
}
