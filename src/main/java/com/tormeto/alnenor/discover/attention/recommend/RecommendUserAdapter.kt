/*
 * Binds a recommended account into its row and forwards taps on the user area and the follow
 * button as child clicks for the hosting list to handle.
 */
package com.tormeto.alnenor.discover.attention.recommend

import app.discover.R
import app.reminder.ImageLoader
import app.reminder.setAttentionState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.tormeto.alnenor.model.mine.Account
import me.panpf.sketch.SketchImageView

/**
 * 推荐关注的用户：头像、昵称和关注按钮
 */
class RecommendUserAdapter : BaseQuickAdapter<Account, BaseViewHolder>(R.layout.discover_item_recommend_user) {

    override fun convert(helper: BaseViewHolder, item: Account?) {
        // A null item leaves the recycled row unchanged.
        item ?: return
        ImageLoader.loadAvatar(helper.getView<SketchImageView>(R.id.mIvHead), item.headUrl)
        helper.setText(R.id.mTvName, item.nickName)
            .addOnClickListener(R.id.mUserLayout, R.id.mTvAttention)
        // The follow button's look is recomputed on every bind, so flipping the flag and rebinding
        // the row updates it.
        item.setAttentionState(mContext, helper.getView<SuperTextView>(R.id.mTvAttention))
    }
}
