/*
 * Binds each PublishMediaItem to a cs_item_media_item row. The content container takes the shared
 * view size given through setViewSize. The image view gets a size worked out from the attachment's
 * width and height, and ImageLoader then loads the attachment URL into it.
 */
package com.tormeto.alnenor.cs.adapter

import android.view.View
import app.util.scaleToFit
import app.util.setSize
import app.reminder.ImageLoader
import app.shared.core.res.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.publish.PublishMediaItem
import me.panpf.sketch.SketchImageView

class PublishMediaItemAdapter :
    BaseQuickAdapter<PublishMediaItem, BaseViewHolder>(R.layout.cs_item_media_item) {

    /**
     * One size shared by every row, read as width at index 0 and height at index 1. It stays null
     * until setViewSize is called, so rows bound before that are left untouched.
     */
    private var mViewSize: IntArray? = null

    fun setViewSize(viewSize: IntArray) {
        this.mViewSize = viewSize
    }

    override fun convert(helper: BaseViewHolder?, item: PublishMediaItem?) {
        // A null holder, a null item or a missing view size skips the whole bind silently, so a
        // recycled row keeps whatever it showed before.
        if (helper != null && item != null && mViewSize != null) {
            val ivImg = helper.getView<SketchImageView>(R.id.mIvImg)
            val flContent = helper.getView<View>(R.id.mFlContent)
            flContent.setSize(mViewSize!![0], mViewSize!![1])
            val imageSize = getImageSize(item.attachWidth.toInt(),
                item.attachHeight.toInt(), mViewSize!![0], mViewSize!![1])
            ivImg.setSize(imageSize[0], imageSize[1])
            ImageLoader.load(ivImg, item.attachUrl)
        }
    }

    // 获取要显示图片封面的实际尺寸
    private fun getImageSize(width: Int, height: Int, viewWidth: Int, viewHeight: Int): IntArray {
        // If either attachment dimension is zero, for example an unknown 0x0 attachment, the image
        // fills the whole view size instead of passing a zero to scaleToFit.
        return if (width == 0 || height == 0) {
            intArrayOf(viewWidth, viewHeight)
        } else {
            val result = scaleToFit(width, height, viewWidth, viewHeight)
            result
        }
    }
}
