/*
 * Binds each AttachListBean to a publish media cell. It sizes the image view from the attachment's
 * pixel dimensions against a view size supplied beforehand, loads the image, and hands the item's
 * labels, converted by the owning PublishPictureItemView, to a LabelDragLayout with a show/hide
 * button. setViewSize must be called before rows bind, or they stay unfilled.
 */
package com.tormeto.alnenor.discover.discover.adapter

import androidx.appcompat.widget.AppCompatImageView
import app.discover.R
import app.reminder.ImageLoader
import app.util.ViewUtils
import app.util.scaleToFit
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.discover.widget.LabelDragLayout
import com.tormeto.alnenor.discover.widget.PublishPictureItemView
import com.tormeto.alnenor.model.discover.AttachListBean
import me.panpf.sketch.SketchImageView

class MediaItemAdapter(data: List<AttachListBean>?,
                       private val publishMediaItemView : PublishPictureItemView) :
        BaseQuickAdapter<AttachListBean, BaseViewHolder>(R.layout.discover_item_publish_media_item, data) {

    /**
     * Width at index 0, height at index 1; null until setViewSize is called.
     */
    private var mViewSize : IntArray? = null

    fun setViewSize(viewSize: IntArray) {
        this.mViewSize = viewSize
    }

    override fun convert(helper: BaseViewHolder, item: AttachListBean?) {
        val data = item ?: return
        // Without a view size there is nothing to scale against, so the row is left unbound.
        val viewSize = mViewSize ?: return
        val labelLayout = helper.getView<LabelDragLayout>(R.id.mLabelLayout)
        val contentView = helper.getView<SketchImageView>(R.id.mContentLayout)
        val ivLabelControl = helper.getView<AppCompatImageView>(R.id.mIvLabelControl)

        val size = getImageSize(data.attachWidth, data.attachHeight, viewSize[0], viewSize[1])
        ViewUtils.setViewSize(contentView, size[0], size[1])
        ImageLoader.loadImage(contentView, data.attachUrl)

        val labels = publishMediaItemView.toLabelInfos(data.label)
        // The label toggle button is shown only when conversion produced a non-null label list.
        ViewUtils.setVisible(ivLabelControl, labels != null)
        ViewUtils.setClickListener(ivLabelControl) { labelLayout.toggleLabels() }
        // post defers adding labels to a later main-thread pass, after this bind returns.
        labelLayout.post { labelLayout.addLabels(labels) }
        // Image taps reach the adapter's child-click listener rather than a listener set here.
        helper.addOnClickListener(R.id.mContentLayout)
    }

    private fun getImageSize(width: Int, height: Int, viewWidth: Int, viewHeight: Int): IntArray {
        // A zero dimension cannot give an aspect ratio, so the image fills the whole view: 0x600
        // in a 1080x1080 view gives 1080x1080.
        return if (width == 0 || height == 0) {
            intArrayOf(viewWidth, viewHeight)
        } else {
            scaleToFit(width, height, viewWidth, viewHeight)
        }
    }

}
