/*
 * Lists SystemMessage items with the single mine_item_system_message layout. It keeps a lazily
 * computed image width equal to the screen width minus 40dp.
 */
package com.tormeto.alnenor.mine.message.adapter

import app.util.getScreenWidth
import app.shared.core.res.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.mine.SystemMessage
import me.jessyan.autosize.utils.AutoSizeUtils

class SystemMessageAdapter :
    BaseQuickAdapter<SystemMessage, BaseViewHolder>(R.layout.mine_item_system_message) {
    private val mImgWidth by lazy { getScreenWidth(mContext) - AutoSizeUtils.dp2px(mContext, 40f) }
    override fun convert(helper: BaseViewHolder, item: SystemMessage?) {


    }
}
