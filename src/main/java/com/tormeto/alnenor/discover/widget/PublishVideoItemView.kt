package com.tormeto.alnenor.discover.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.discover.R
import app.reminder.ImageLoader
import com.tormeto.alnenor.model.discover.DiscoverContent
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

/**
 * 视频动态的封面和播放图标；高度按视频宽高比（限制在 3:4 到 16:9 之间）
 */
class PublishVideoItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val mIvCover = SketchImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private val mIvPlay = AppCompatImageView(context).apply {
        setImageResource(R.drawable.ic_play)
    }

    init {
        addView(mIvCover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val playSize = AutoSizeUtils.dp2px(context, 48f)
        addView(mIvPlay, LayoutParams(playSize, playSize, Gravity.CENTER))
    }

    /**
     * Shows the video's cover. With [onPlay] a tap hands over the video url; without it the tap
     * goes to the row the view sits in.
     */
    fun setDynamic(item: DiscoverContent, onPlay: ((String) -> Unit)? = null) {
        val attach = item.attachList?.firstOrNull()
        val width = resources.displayMetrics.widthPixels - paddingLeft - paddingRight
        val height = if (attach != null && attach.attachWidth > 0 && attach.attachHeight > 0) {
            (width.toLong() * attach.attachHeight / attach.attachWidth).toInt()
                .coerceIn(width * 9 / 16, width * 4 / 3)
        } else {
            width * 9 / 16
        }
        val params = layoutParams
        if (params != null) {
            params.height = height
            layoutParams = params
        }
        val coverUrl = if (item.coverUrl.isNotEmpty()) item.coverUrl else attach?.coverUrl ?: ""
        ImageLoader.loadImage(mIvCover, coverUrl)
        val videoUrl = attach?.attachUrl ?: ""
        if (onPlay != null) {
            setOnClickListener { onPlay(videoUrl) }
        } else {
            setOnClickListener(null)
            isClickable = false
        }
    }
}
