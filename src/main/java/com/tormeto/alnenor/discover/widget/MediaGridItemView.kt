package com.tormeto.alnenor.discover.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.discover.R
import app.reminder.ImageLoader
import com.tormeto.alnenor.model.discover.DiscoverContent
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

/**
 * 双列动态的封面：按第一张附件的宽高比决定高度（限制在 3:4 到 4:3 之间），视频显示播放图标
 */
class MediaGridItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val mIvCover = SketchImageView(context).apply {
        scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
    }

    private val mIvPlay = AppCompatImageView(context).apply {
        setImageResource(R.drawable.ic_play)
    }

    init {
        addView(mIvCover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val playSize = AutoSizeUtils.dp2px(context, 36f)
        addView(mIvPlay, LayoutParams(playSize, playSize, Gravity.CENTER))
    }

    /**
     * [width] is the cell width; the view takes it and a height from the cover's ratio.
     */
    fun setMediaItem(item: DiscoverContent, width: Int) {
        val attach = item.attachList?.firstOrNull()
        val height = if (attach != null && attach.attachWidth > 0 && attach.attachHeight > 0) {
            (width.toLong() * attach.attachHeight / attach.attachWidth).toInt()
                .coerceIn(width * 3 / 4, width * 4 / 3)
        } else {
            width
        }
        val params = layoutParams
        if (params != null) {
            params.width = width
            params.height = height
            layoutParams = params
        } else {
            layoutParams = LayoutParams(width, height)
        }
        // Pictures show their first image; videos and articles show their cover.
        val coverUrl = when {
            item.type == 1 && attach != null -> attach.attachUrl
            item.coverUrl.isNotEmpty() -> item.coverUrl
            else -> attach?.coverUrl ?: ""
        }
        ImageLoader.loadImage(mIvCover, coverUrl)
        mIvPlay.visibility = if (item.type == 2) VISIBLE else GONE
    }
}
