/*
 * Binds the crop option tabs. Each Tab's id is used as the icon resource and its title as the
 * label. The selected row is tinted primary green and every other row white, and an optional fixed
 * width is forced onto each row.
 */
package com.tormeto.alnenor.discover.crop

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.lib.adapter.BaseSelectAdapter

import app.discover.R
import app.discover.tab.Tab
import app.util.loadColor
import app.util.setWidth

class CropOptionsAdapter :
    BaseSelectAdapter<Tab, BaseViewHolder>(R.layout.discover_item_crop_options, null) {

    private var mWidth: Int = 0

    /**
     * Rebinds every row so the new width also reaches views already on screen; a value of 0 or
     * less leaves widths as the layout sets them.
     */
    fun setWidth(width: Int) {
        this.mWidth = width
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: Tab?) {
        item?.run {
            if (mWidth > 0) {
                helper.itemView.setWidth(mWidth)
            }
            val ivImg = helper.getView<AppCompatImageView>(R.id.mIvImg)
            val tvTitle = helper.getView<AppCompatTextView>(R.id.mTvTitle)
            helper.setImageResource(R.id.mIvImg, id)
                .setText(R.id.mTvTitle, title)
            // Selection state comes from BaseSelectAdapter, looked up by the holder's layout
            // position.
            val isSelected = isItemSelected(helper.layoutPosition)
            val primaryColor = mContext.loadColor(R.color.cmn_ui_primary_green)
            val whiteColor = mContext.loadColor(R.color.white)
            if (isSelected) {
                ivImg.setColorFilter(primaryColor)
                tvTitle.setTextColor(primaryColor)
            } else {
                ivImg.setColorFilter(whiteColor)
                tvTitle.setTextColor(whiteColor)
            }
        }
    }


}
