/*
 * Binds each adopt-feedback entry into a list row. The row shows the avatar, nickname, formatted
 * time, text and medal, then one media area chosen by the entry's type. Video entries (type other
 * than 1) show a sized cover, and tapping it passes the first attachment's URL to the video
 * callback. Other entries fill a horizontal pager of attachments with a page indicator, and a tap
 * passes all image URLs plus the tapped position to the image callback. Both callbacks are read
 * when a click happens, so they can be set before or after rows are bound.
 */
package com.tormeto.alnenor.cs.feedback

import app.reminder.ImageLoader
import app.reminder.MedalHelper
import app.util.clampSize
import app.util.clearRvFocus
import app.util.formatRatio
import app.util.DateFormatter
import app.util.getImages
import app.util.getScreenHeight
import app.util.getScreenWidth
import app.util.isNotNullOrEmpty
import app.util.setOnClick
import app.util.setSize
import com.alnenor.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import com.umeng.socialize.utils.DeviceConfig
import com.tormeto.alnenor.cs.adapter.PublishMediaItemAdapter
import com.tormeto.alnenor.model.mine.AdoptFeedbackList
import me.panpf.sketch.SketchImageView

/**
 * Desc: 领养留言反馈列表适配器
 *
 */
class AdoptFeedbackListAdapter
    : BaseQuickAdapter<AdoptFeedbackList.AdoptFeedback, BaseViewHolder>(R.layout.cs_item_adopt_feedback_list) {

    // 图片点击事件
    private var mOnImageClick: ((images: Array<String>, position: Int) -> Unit)? = null

    // 视频点击事件
    private var mOnVideoClick: ((url: String) -> Unit)? = null

    // Only the latest handler is kept; if none is set, image taps do nothing.
    fun onImageClick(l: (images: Array<String>, position: Int) -> Unit) {
        mOnImageClick = l
    }

    fun onVideoClick(l: (url: String) -> Unit) {
        mOnVideoClick = l
    }

    // Both arguments may be null from the base adapter, and in that case nothing is bound.
    override fun convert(helper: BaseViewHolder?, item: AdoptFeedbackList.AdoptFeedback?) {
        if (helper != null && item != null) {
            // 头像
            helper.getView<SketchImageView>(R.id.mIvHead).let {
                ImageLoader.loadHeadImage(it, item.headUrl)
            }
            // 昵称
            // 时间
            // 内容
            // 勋章
            helper.setText(R.id.mTvNickName, item.nickname)
                    .setText(R.id.mTvUpdateTime, DateFormatter.formatTime(item.createTime))
                    .setText(R.id.mTvContent, item.feedbackText)
                    .setVisible(R.id.mTvContent, item.feedbackText.isNotNullOrEmpty())
                    .setImageResource(R.id.mIvMedal, MedalHelper.getMedalIconFromLevel(item.gradeId))

            // 图片或视频
            val isVideo = (item.type != 1)
            // A null or empty attachment list hides both media groups.
            val attachList = item.attachList
            if (attachList.isNullOrEmpty()) {
                helper.setVisible(R.id.mPhotoGroup, false)
                        .setVisible(R.id.mVideoGroup, false)
            } else {
                // The first attachment's width and height, bounded by the screen size, give the
                // size used for the video cover and for every photo page.
                val size = clampSize(attachList[0].attachWidth.toInt(), attachList[0].attachHeight.toInt(),
                        getScreenWidth(mContext), getScreenHeight(mContext))

                // 视频信息
                if (isVideo) {
                    helper.setVisible(R.id.mPhotoGroup, false)
                            .setVisible(R.id.mVideoGroup, true)
                    val ivCover = helper.getView<SketchImageView>(R.id.mIvVideoCover)
                    ivCover.setSize(size[0], size[1])
                    ImageLoader.loadImage(ivCover, item.coverUrl)
                    ivCover.setOnClick({
                        mOnVideoClick?.invoke(attachList[0].attachUrl)
                    })
                    // Returning here skips the photo pager setup below for video rows.
                    return
                }

                // 图像列表
                helper.setVisible(R.id.mPhotoGroup, true)
                        .setVisible(R.id.mVideoGroup, false)

                // The layout manager and adapter are replaced on each bind, so a reused row never
                // keeps another entry's attachments.
                val rvPhotoList = helper.getView<RecyclerViewPager>(R.id.mRvPhotoList).apply {
                    layoutManager = androidx.recyclerview.widget.LinearLayoutManager(DeviceConfig.context, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
                    clearRvFocus()
                }

                val photoAdapter = PublishMediaItemAdapter().apply {
                    setViewSize(size)
                }
                rvPhotoList.adapter = photoAdapter
                photoAdapter.setNewData(attachList)
                // Old listeners are cleared first so a reused row does not pile up listeners that
                // would write indicators for earlier entries.
                rvPhotoList.clearOnPageChangedListeners()
                // Pages are zero-based, so page 0 of 3 attachments shows formatRatio(1, 3).
                rvPhotoList.addOnPageChangedListener { _, newPosition ->
                    helper.setText(R.id.mTvIndexIndicator, formatRatio(newPosition.plus(1), attachList.size))
                }
                photoAdapter.setOnItemClickListener { _, _, position ->
                    mOnImageClick?.invoke(attachList.getImages(), position)
                }
                // The indicator is reset to the first page on every bind, e.g. formatRatio(1, 4)
                // for four attachments.
                helper.setText(R.id.mTvIndexIndicator, formatRatio(1, attachList.size))
            }
        }
    }
}
