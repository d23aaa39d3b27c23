/*
 * Binds each FileBean to a square grid cell of a media picker, using the selection state kept by
 * BaseSelectAdapter. convert sizes the thumbnail once from the screen width and the span count
 * from PickerOptions, then loads the image. Video items load a thumbnail URI. The cell shows a
 * duration badge for any mediaType other than 1, the selection order number, and a GIF flag. Once
 * the selected count equals the maximum, every unselected cell is dimmed.
 */
package com.tormeto.alnenor.picker.ui

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.Group
import app.reminder.ImageLoader
import app.util.getScreenWidth
import app.lib.util.VideoThumbnailUriModel
import app.picker.PickerOptions
import app.picker.R
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.view.BLTextView
import com.tormeto.alnenor.lib.adapter.BaseSelectAdapter
import com.tormeto.alnenor.model.picker.FileBean
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

class MediaAdapter :
    BaseSelectAdapter<FileBean, BaseViewHolder>(R.layout.item_media_content, null) {

    /** 相关配置 */
    private val mOptions: PickerOptions by lazy { PickerOptions.getInstance() }

    /** 图片宽高 */
    private var mImgWidthHeight = -1

    private val mSelectedColor: Int by lazy { Color.parseColor("#54CCC4") }

    private val mUnSelectedColor: Int by lazy { Color.parseColor("#66000000") }

    private val mEnableColor: Int by lazy { Color.parseColor("#00000000") }

    private val mUnableColor: Int by lazy { Color.parseColor("#ccffffff") }

    /**
     * Writes the size only while neither dimension is positive, so a recycled view keeps the size
     * set on its first bind.
     */
    private fun setSize(v: View, w: Int, h: Int) {
        val layoutParams = v.layoutParams
        if (layoutParams.width > 0 || layoutParams.height > 0) {
            return
        }
        layoutParams.width = w
        layoutParams.height = h
        v.layoutParams = layoutParams
    }

    public override fun convert(helper: BaseViewHolder, bean: FileBean?) {
        // A null item returns early and leaves the holder showing whatever it was last bound to.
        if (bean == null) {
            return
        }

        // 每列等宽，宽度只计算一次
        if (mImgWidthHeight == -1) {
            // Each column reserves 2dp. With a 1080px screen, 4 columns and 2dp at 6px, this gives
            // (1080 - 24) / 4 = 264px.
            mImgWidthHeight =
                (getScreenWidth(mContext) - (mOptions.spanCount * AutoSizeUtils.dp2px(
                    mContext,
                    2f
                ))) / mOptions.spanCount
        }
        // Selection is looked up by adapter position, not by the bean itself.
        val selected = isItemSelected(helper.layoutPosition)

        val mBottomGroup: Group = helper.getView(R.id.mBottomGroup)
        val mLineGroup: Group = helper.getView(R.id.mLineGroup)
        val mTvSelection: BLTextView = helper.getView(R.id.mTvSelection)
        val mTvGifFlag: BLTextView = helper.getView(R.id.mTvGifFlag)
        val mIvImg: SketchImageView = helper.getView(R.id.mIvImg)
        setSize(mIvImg, mImgWidthHeight, mImgWidthHeight)

        // 加载图片
        val url =
            if (bean.mediaType == 2) {
                // For mediaType 2, the file path is wrapped into a video thumbnail URI, so the
                // loader gets a frame instead of the raw file.
                VideoThumbnailUriModel.buildUri(bean.path)
            } else {
                bean.path
            }
        ImageLoader.load(
            mIvImg,
            url,
            cropped = false,
        )

        // 设置时长
        if (bean.mediaType == 1) {
            mBottomGroup.visibility = View.GONE
        } else {
            mBottomGroup.visibility = View.VISIBLE
            // Duration is in milliseconds, and minutes are not capped at 60. For example, 125000
            // shows "02:05" and 3700000 shows "61:40".
            val duration =
                String.format(
                    "%02d:%02d",
                    bean.duration / 1000/*秒*/ / 60/*分*/,
                    bean.duration / 1000/*秒*/ % 60L
                )
            helper.setText(R.id.mTvDuration, duration)
        }
        mBottomGroup.visibility = if (bean.mediaType == 1) View.GONE else View.VISIBLE

        // 设置选择状态
        if (selected) {
            mLineGroup.visibility = View.VISIBLE
            mTvSelection.text = bean.orderSelection.toString()
            mTvSelection.isSelected = true
        } else {
            mLineGroup.visibility = View.GONE
            // Clearing the text and the selected flag stops a recycled cell from keeping another
            // item's order number.
            mTvSelection.text = ""
            mTvSelection.isSelected = false
        }

        // 设置gif标识
        mTvGifFlag.visibility =
            if (mOptions.isShowGif() && "image/gif".equals(bean.mimeType, true)) View.VISIBLE else View.GONE

        // 设置遮罩颜色
        if (getSelectedCount() == getMaxSelectCount() && !selected) {
            // While at the limit, selected cells stay clear and only unselected cells take the dim
            // overlay.
            helper.setBackgroundColor(R.id.mOverlayView, mUnableColor)
        } else {
            helper.setBackgroundColor(R.id.mOverlayView, mEnableColor)
        }
    }
}
