/*
 * Holds two nullable click callbacks for the swipe-menu buttons in each row. Each callback
 * receives the tapped view, its swipe layout and the row position. The set functions only assign
 * these properties, so a later call replaces the earlier callback.
 */
package com.tormeto.alnenor.lib.adapter

import android.view.View
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

/**
 * 行内带侧滑菜单（SwipeMenuLayout）的列表适配器。子类在绑定时把菜单按钮的点击交给下面两个回调，
 * 回调收到被点的视图、所在的侧滑布局和行的位置。
 */
abstract class BaseSwipeMenuAdapter<T, VH : BaseViewHolder>(@LayoutRes layoutResId: Int, data: List<T>?) :
    BaseQuickAdapter<T, VH>(layoutResId, data) {

    /**
     * 侧滑菜单里“删除”的点击
     */
    var mOnDeleteViewClick: ((view: View, swipeMenuLayout: SwipeMenuLayout, position: Int) -> Unit)? = null

    /**
     * 消息行侧滑菜单里按钮的点击
     */
    var mMessageItemChildClickListener: ((view: View, swipeMenuLayout: SwipeMenuLayout, position: Int) -> Unit)? = null

    /**
     * Replaces any delete callback set before.
     */
    fun setOnDeleteViewClick(l: (view: View, swipeMenuLayout: SwipeMenuLayout, position: Int) -> Unit) {
        mOnDeleteViewClick = l
    }

    /**
     * Replaces any message-button callback set before.
     */
    fun setOnMessageItemChildClick(l: (view: View, swipeMenuLayout: SwipeMenuLayout, position: Int) -> Unit) {
        mMessageItemChildClickListener = l
    }
}
