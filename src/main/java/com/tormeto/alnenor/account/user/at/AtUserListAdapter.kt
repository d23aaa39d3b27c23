/*
 * Wraps BaseSelectAdapter for picking users to mention. Each row shows the avatar, the nickname
 * and a selected mark read from the base adapter's selection state. Fluent setters set the mode,
 * whether deselecting is allowed and the limit, and they return the adapter so they chain with the
 * listener setters. select and unselect change the selection from outside the item-click path.
 */
package com.tormeto.alnenor.account.user.at

import app.reminder.ImageLoader
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.account.R
import com.tormeto.alnenor.lib.adapter.BaseSelectAdapter
import com.tormeto.alnenor.model.mine.AttentionBean

/**
 * 可 @ 的用户列表：点击条目切换选中。select / unselect 只改显示，不通知 onItemSelected。
 */
class AtUserListAdapter : BaseSelectAdapter<AttentionBean, BaseViewHolder>(R.layout.account_item_at_user, null) {

    override fun convert(helper: BaseViewHolder, item: AttentionBean?) {
        if (item == null) return
        ImageLoader.loadAvatar(helper.getView(R.id.mIvHead), item.headUrl)
        // Selection is indexed by data position, so header rows are subtracted from the layout
        // position. With one header, the row at layout position 3 reads selection index 2.
        helper.setText(R.id.mTvUserName, item.nickName)
            .setVisible(R.id.mTvSelected, isItemSelected(helper.layoutPosition - headerLayoutCount))
    }

    fun selectMode(selectMode: Int): AtUserListAdapter = apply { setSelectMode(selectMode) }

    fun cancelable(cancelable: Boolean): AtUserListAdapter = apply { setAllowDeselect(cancelable) }

    fun maxSelectCount(maxSelectCount: Int): AtUserListAdapter = apply { setMaxSelectCount(maxSelectCount) }

    fun select(position: Int) {
        setSelected(position)
    }

    fun unselect(position: Int) {
        // Rebuilds the selection without the given position. With 1, 3 and 5 selected, unselect(3)
        // collects 1 and 5, clears the selection and then reselects those two.
        val remaining = data.indices.filter { it != position && isItemSelected(it) }
        clearSelection(false)
        setSelected(*remaining.toIntArray())
    }

    /**
     * 点击条目改变选中后回调 (位置, 是否选中)
     */
    fun onItemSelected(listener: (position: Int, selected: Boolean) -> Unit): AtUserListAdapter = apply {
        setOnSelectListener { position, isChecked -> listener(position, isChecked) }
    }

    /**
     * 已选满时又点了一个未选条目 (位置, 上限)
     */
    fun onMaxSelected(listener: (position: Int, maxSelectCount: Int) -> Unit): AtUserListAdapter = apply {
        setOnSelectOverLimitListener { position, maxSelectCount -> listener(position, maxSelectCount) }
    }
}
