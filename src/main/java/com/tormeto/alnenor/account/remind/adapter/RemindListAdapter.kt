/*
 * Binds each reminder to a swipeable row showing its icon, name, linked pet name, planned time and
 * remaining time. Taps on the row content go through the adapter's child-click listener, while the
 * delete view calls the inherited mOnDeleteViewClick with the swipe layout and row position.
 * setSwipeEnable only changes a flag read during binding, so it affects rows bound after the call.
 */
package com.tormeto.alnenor.account.remind.adapter

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.tormeto.alnenor.lib.adapter.BaseSwipeMenuAdapter
import com.tormeto.alnenor.model.mine.RemindBean

import app.common.base.res.R
import app.util.click
import app.util.format
import app.util.isNotNullOrEmpty
import app.account.AccountManager
import app.reminder.ReminderHelper

/**
 * 提醒列表
 */
class RemindListAdapter : BaseSwipeMenuAdapter<RemindBean, BaseViewHolder>(R.layout.account_item_remind_list, null) {
    private var mSwipeEnable = true

    fun setSwipeEnable(isSwipeEnable: Boolean) {
        this.mSwipeEnable = isSwipeEnable
    }

    override fun convert(helper: BaseViewHolder, item: RemindBean?) {
        item?.let {
            // The pet name is looked up only for a positive petId; singleOrNull gives null when no
            // pet, or more than one pet, matches, which hides the linked-pet label.
            val petName = if (it.petId > 0) {
                val account = AccountManager.instance.account
                account?.uPetList?.singleOrNull { pet -> pet.petId == it.petId }?.petName
            } else null

            helper.setImageResource(R.id.mIvRemindIcon, ReminderHelper.remindIconRes(it.remindType))
                .setText(R.id.mTvRemindName, it.remindName)
                .setVisible(R.id.mTvLinkCat, petName.isNotNullOrEmpty())
                .setText(R.id.mTvLinkCat, "${petName.orEmpty()}")
                .setText(R.id.mTvRemindTime, it.planTime.format("yyyy年MM月dd日HH:mm"))
                .setVisible(R.id.mTvRemainTime, it.secondDiff > 0L)
                .setText(R.id.mTvRemainTime, ReminderHelper.formatRemainingTime(it.secondDiff))
                .addOnClickListener(*intArrayOf(R.id.mContentLayout))
            helper.getView<SwipeMenuLayout>(R.id.mSwipeMenuLayout).also { swipeMenuLayout ->
                swipeMenuLayout.setSwipeEnable(mSwipeEnable)
                // adapterPosition is read when the click happens, not at bind time, so it reflects
                // the row's current position.
                helper.getView<View>(R.id.mTvDelete).click { mOnDeleteViewClick?.invoke(it, swipeMenuLayout, helper.adapterPosition) }
            }
        }
    }
}
