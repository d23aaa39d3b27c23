/*
 * Binds each invitable account to a row: the head image through ImageLoader, the invite button
 * state through setInviteAnswerState, the nickname, and a medal icon picked by gradeId. Taps on
 * the user area and on the invite button both go to the adapter's child-click listener, where the
 * view id tells them apart.
 */
package com.tormeto.alnenor.qa.qa.answer.invite

import app.config2.R
import app.reminder.ImageLoader
import app.reminder.MedalHelper
import app.reminder.setInviteAnswerState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.tormeto.alnenor.model.mine.Account
import me.panpf.sketch.SketchImageView

/**
 * 邀请回答的用户列表：头像、昵称、勋章和邀请按钮
 */
class InviteAnswerAdapter : BaseQuickAdapter<Account, BaseViewHolder>(R.layout.qa_item_invite_answer) {

    override fun convert(helper: BaseViewHolder, item: Account?) {
        item?.let {
            ImageLoader.loadHead(helper.getView<SketchImageView>(R.id.mIvHead), it.headUrl)
            it.setInviteAnswerState(mContext, helper.getView<SuperTextView>(R.id.mTvInvite))
            helper.setText(R.id.mTvUserName, it.nickName)
                .setImageResource(R.id.mIvMedal, MedalHelper.getMedalIcon(it.gradeId))
                .addOnClickListener(R.id.mUserLayout, R.id.mTvInvite)
        }
    }
}
