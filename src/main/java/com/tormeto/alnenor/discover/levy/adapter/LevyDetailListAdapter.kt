/*
 * Binds posts into two-column grid cells. Each cell shows media sized to a fixed cell width,
 * expandable text, the author's avatar and name, and a like icon tinted by the like flag. Taps on
 * the content area and the like area are forwarded as child clicks.
 */
package com.tormeto.alnenor.discover.levy.adapter

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import app.discover.R
import app.reminder.ImageLoader
import app.util.getScreenWidth
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.tormeto.alnenor.discover.widget.MediaGridItemView
import com.tormeto.alnenor.model.discover.DiscoverContent
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

/**
 * 描述：征集详情下的动态，两列宫格（同发现页的宫格条目）
 */
class LevyDetailListAdapter : BaseQuickAdapter<DiscoverContent, BaseViewHolder>(R.layout.discover_item_grid_media) {

    // Two columns with three 5dp gaps
    private val mViewWidth by lazy {
        (getScreenWidth(mContext) - AutoSizeUtils.dp2px(mContext, 5f) * 3) / 2
    }

    override fun convert(helper: BaseViewHolder, item: DiscoverContent?) {
        item?.run {
            // Every cell gets the same width. For example, on a 1080px screen where 5dp is 15px,
            // the width is (1080 - 45) / 2 = 517px.
            helper.getView<MediaGridItemView>(R.id.mAttachLayout).setMediaItem(this, mViewWidth)
            helper.getView<ExpandableTextView>(R.id.mTvContent).setContent(mood)
            ImageLoader.loadAvatar(helper.getView<SketchImageView>(R.id.mIvHead), headUrl)
            helper.getView<AppCompatImageView>(R.id.mIvLike).apply {
                // The selected state and the tint are both set on every bind, so a recycled cell
                // never keeps the previous post's like color.
                isSelected = isLike
                setColorFilter(Color.parseColor(if (isLike) "#FFDA3245" else "#333333"))
            }
            helper.setText(R.id.mTvName, nickName)
                .setText(R.id.mTvLikeCount, goodCount.toString())
                .addOnClickListener(R.id.mContentLayout, R.id.mLlLike)
        }
    }
}
