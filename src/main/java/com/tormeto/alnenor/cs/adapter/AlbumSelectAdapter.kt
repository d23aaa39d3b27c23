/*
 * Binds a two-column grid of picked photos and videos. Each thumbnail is sized from the
 * attachment's own dimensions, with the column width passed as bounds. A delete button is shown
 * only when the adapter is not read-only.
 */
package com.tormeto.alnenor.cs.adapter

import com.alnenor.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.util.ViewUtils
import app.util.clampSize
import app.util.getScreenWidth
import app.reminder.ImageLoader
import com.tormeto.alnenor.model.publish.PublishMediaItem
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

class AlbumSelectAdapter :
    BaseQuickAdapter<PublishMediaItem, BaseViewHolder>(R.layout.cs_item_album_select) {

    /**
     * Two columns with three 5dp gaps. Example: a 1080px screen at 15px per 5dp gives (1080 - 45)
     * / 2 = 517px.
     */
    private val mItemWidth by lazy {
        (getScreenWidth(mContext) -
                AutoSizeUtils.dp2px(mContext, 5f) * 3) / 2
    }
    private var mReadOnly = false

    /**
     * This only affects rows bound afterwards; nothing here refreshes rows already shown.
     */
    fun readOnly(readOnly: Boolean) {
        mReadOnly = readOnly
    }

    override fun convert(helper: BaseViewHolder?, item: PublishMediaItem?) {
        if (helper != null && item != null) {
            // The width and height are passed with mItemWidth and twice that as bounds. size[0]
            // and size[1] become the view's width and height.
            val size = clampSize(
                item.attachWidth.toInt(),
                item.attachHeight.toInt(),
                mItemWidth,
                mItemWidth * 2
            )

            val ivImg = helper.getView<SketchImageView>(R.id.mIvImg)
            ViewUtils.setSize(ivImg, size[0], size[1])
            // Type 1 shows the attachment itself and any other type shows its cover. Type 2 also
            // gets the video badge.
            ImageLoader.display(ivImg, if (item.attachType == 1) item.attachUrl else item.coverUrl)
            // The delete click is registered even when the button is hidden.
            helper.setVisible(R.id.mIvVideo, item.attachType == 2)
                .setVisible(R.id.mIvDelete, !mReadOnly)
                .addOnClickListener(R.id.mIvDelete)
        }
    }
}
