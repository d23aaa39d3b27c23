/*
 * A vertical list built in code from text blocks, images and video covers. Each block is inserted
 * at a child index the caller gives, with full width and the same bottom margin. Web addresses in
 * text become clickable spans reported to the link listener. Images keep their path in the view
 * tag. A click on an image rebuilds the list of image children in child order and reports the
 * tapped image's position together with every path. A click on a video cover reports the video
 * URL.
 */
package com.tormeto.alnenor.ui.widget.richtext

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.reminder.ImageLoader
import me.panpf.sketch.SketchImageView

/**
 * 富文本展示：按顺序放入文字、图片和视频封面。
 * 点击图片给出它在全部图片中的位置和全部图片地址；点击视频封面给出视频地址；文字里的网址可点击。
 */
class RichTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mOnImageClick: ((position: Int, imagePaths: ArrayList<String>) -> Unit)? = null
    private var mOnVideoPlayClick: ((videoUrl: String) -> Unit)? = null
    private var mOnLinkClick: ((url: String) -> Unit)? = null
    private var mOnAtUserClick: ((userId: Long) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    /**
     * 放在最后的位置
     */
    val lastIndex: Int
        get() = childCount

    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        setPadding(left, top, right, bottom)
    }

    fun clearContent() {
        // Removes every block, so image positions reported later count only blocks inserted
        // afterwards.
        removeAllViews()
    }

    fun setOnRtImageClickListener(l: (position: Int, imagePaths: ArrayList<String>) -> Unit) {
        mOnImageClick = l
    }

    fun setOnRtVideoPlayClickListener(l: (videoUrl: String) -> Unit) {
        mOnVideoPlayClick = l
    }

    fun setOnLinkClickListener(l: (url: String) -> Unit) {
        mOnLinkClick = l
    }

    fun setOnRtAtUserClickListener(l: (userId: Long) -> Unit) {
        mOnAtUserClick = l
    }

    fun insertText(index: Int, text: String) {
        val textView = AppCompatTextView(context)
        textView.textSize = 15f
        textView.setLineSpacing(0f, 1.2f)
        val spannable = SpannableString(text)
        // Each match of Patterns.WEB_URL gets its own span over exactly the matched characters;
        // text without an address is shown plain.
        val matcher = Patterns.WEB_URL.matcher(text)
        while (matcher.find()) {
            // A new val for each match, so each span reports its own address and not the last one
            // found.
            val url = matcher.group()
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    mOnLinkClick?.invoke(url)
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannable
        // Without LinkMovementMethod the spans would still be drawn, but taps would not reach
        // onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // index must lie between 0 and childCount; lastIndex, which equals childCount, appends at
        // the end.
        addView(textView, index, itemLayoutParams())
    }

    fun insertImage(index: Int, imagePath: String) {
        val imageView = SketchImageView(context)
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // The click handler reads this path back to build the full list of image paths.
        imageView.tag = imagePath
        imageView.contentDescription = "图片"
        imageView.setOnClickListener { v ->
            val images = imageViews()
            // The list is rebuilt on each click, so images inserted or removed later are counted.
            // Example: for blocks text, image A, video, image B, tapping B gives position 1 and
            // paths [A, B].
            mOnImageClick?.invoke(images.indexOf(v), ArrayList(images.map { it.tag as String }))
        }
        ImageLoader.load(imageView, imagePath)
        addView(imageView, index, itemLayoutParams())
    }

    /**
     * showPlayIcon：封面上是否盖播放图标
     */
    fun insertVideo(index: Int, coverUrl: String, videoUrl: String, showPlayIcon: Boolean) {
        val videoLayout = FrameLayout(context)
        val coverView = SketchImageView(context)
        coverView.adjustViewBounds = true
        coverView.scaleType = ImageView.ScaleType.FIT_CENTER
        ImageLoader.load(coverView, coverUrl)
        videoLayout.addView(coverView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // The play icon is added after the cover and centred, so it is drawn over the cover.
        if (showPlayIcon) {
            val playView = AppCompatImageView(context)
            playView.setImageResource(android.R.drawable.ic_media_play)
            videoLayout.addView(playView, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        // The whole FrameLayout takes the click, so a tap on the cover or on the play icon reports
        // the video URL.
        videoLayout.setOnClickListener { mOnVideoPlayClick?.invoke(videoUrl) }
        addView(videoLayout, index, itemLayoutParams())
    }

    /**
     * Only direct children count, in child order; a video cover sits inside a FrameLayout and is
     * not listed.
     */
    private fun imageViews(): List<View> = (0 until childCount).map { getChildAt(it) }.filter { it is SketchImageView }

    private fun itemLayoutParams(): LayoutParams {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // 8 dp scaled by density and truncated; at density 2.625 this is 21 px.
        params.bottomMargin = (8 * resources.displayMetrics.density).toInt()
        return params
    }
}
