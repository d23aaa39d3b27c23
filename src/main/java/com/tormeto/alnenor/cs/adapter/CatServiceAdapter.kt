/*
 * Binds service cards in a two-column layout. Each cover is as wide as a column, and its height
 * follows the item's width/height ratio, capped at 248dp. The title and content text depend on the
 * item type. Adoption entries (type 1) use a fixed title and the pet name. Other types look up
 * their title in the shared service list and show the service name. The city label is replaced by
 * a distance when the item has one.
 */
package com.tormeto.alnenor.cs.adapter

import com.alnenor.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.util.ViewUtils
import app.util.getDistanceStr
import app.util.getScreenWidth
import app.reminder.CatServiceUtils
import app.reminder.ImageLoader
import com.tormeto.alnenor.model.mine.CatServiceItem
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

class CatServiceAdapter :
    BaseQuickAdapter<CatServiceItem, BaseViewHolder>(R.layout.cs_item_cat_service) {

    /**
     * Same formula as the album grid: a 1080px screen with 15px gaps gives (1080 - 45) / 2 =
     * 517px.
     */
    private val mItemWidth by lazy {
        (getScreenWidth(mContext) -
                AutoSizeUtils.dp2px(mContext, 5f) * 3) / 2
    }

    private val mNormalViewHeight by lazy {
        AutoSizeUtils.dp2px(mContext, 248f)
    }

    override fun convert(helper: BaseViewHolder?, item: CatServiceItem?) {
        if (helper != null && item != null) {
            // Example: a width of 517 and a ratio of 1.5 give about 344.7px, which is kept unless
            // it exceeds mNormalViewHeight. A ratio of 0 gives Infinity, which the cap below
            // replaces.
            var imgHeight = (mItemWidth / item.coverWidthHeightRatio)
            imgHeight =
                if (imgHeight > mNormalViewHeight) mNormalViewHeight.toFloat() else imgHeight
            val ivImg = helper.getView<SketchImageView>(R.id.mIvImg)
            val ivHead = helper.getView<SketchImageView>(R.id.mIvHead)
            ViewUtils.setSize(ivImg, mItemWidth, imgHeight.toInt())
            ImageLoader.display(ivImg, item.coverUrl)
            ImageLoader.displayHead(ivHead, item.headUrl)
            // Other types take the title of the matching entry in CatServiceUtils.catServiceItems,
            // or an empty string when none matches.
            val title = when (item.type) {
                1 -> "领养"
                else -> CatServiceUtils.catServiceItems.find { it.type == item.type }?.title
                    ?: ""
            }
            // The closed marker is visible only for status 2.
            helper.setText(R.id.mTvTitle, title)
                .setText(R.id.mTvContent, if (item.type == 1) item.petName else item.serviceName)
                .setText(R.id.mTvName, item.nickName)
                .setText(R.id.mTvCity, item.city)
                .setVisible(R.id.mTvHasClose, item.status == 2)
            val distance = item.distance
            // When a distance is present, its formatted text replaces the city set just above.
            if (distance == null) {
                helper.setText(R.id.mTvCity, item.city)
            } else {
                helper.setText(R.id.mTvCity, getDistanceStr(distance))
            }
        }
    }
}
