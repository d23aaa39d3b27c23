package app.reminder

import android.graphics.drawable.AnimationDrawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import me.panpf.sketch.SketchImageView
import me.panpf.sketch.request.ShapeSize
import me.panpf.sketch.shaper.RoundRectImageShaper

/**
 * 图片加载，都经过 Sketch 显示，选项来自 ImageOptions：
 * 1、普通图片 RECT
 * 2、头像 CIRCLE
 * 3、圆角图片 ROUND_RECT 加圆角
 *
 * A null url shows the options' empty image.
 */
object ImageLoader {

    /**
     * Shown when playAnim gets a drawable that is not a frame animation, such as a plain image.
     */
    private const val ANIM_DEFAULT_DURATION = 1000L

    /**
     * cropped cuts the image to the view's fixed size before it is shown.
     */
    fun load(imageView: SketchImageView, url: String?, cropped: Boolean = false) {
        imageView.options = ImageOptions.getDisplayOptions(imageView.context, ImageOptions.RECT)
        if (cropped) {
            imageView.options.setShapeSize(ShapeSize.byViewFixedSize())
        }
        imageView.displayImage(url.orEmpty())
    }

    fun load(imageView: SketchImageView, url: String?, radius: Float) {
        loadRound(imageView, url, radius)
    }

    /**
     * The placeholder stands in while loading, on error and for an empty url.
     */
    fun load(imageView: SketchImageView, url: String?, @DrawableRes placeholder: Int) {
        imageView.options = ImageOptions.getDisplayOptions(imageView.context, ImageOptions.RECT)
        imageView.options.setLoadingImage(placeholder)
            .setErrorImage(placeholder)
            .setEmptyImage(placeholder)
        imageView.displayImage(url.orEmpty())
    }

    fun loadImage(imageView: SketchImageView, url: String?) = load(imageView, url)

    fun display(imageView: SketchImageView, url: String?) = load(imageView, url)

    fun displayImage(imageView: SketchImageView, url: String?) = load(imageView, url)

    /**
     * radius is in dp; at density 3, 6dp rounds the corners by 18px.
     */
    fun loadRound(imageView: SketchImageView, url: String?, radius: Float) {
        imageView.options = ImageOptions.getDisplayOptions(imageView.context, ImageOptions.ROUND_RECT)
        imageView.options.setShaper(RoundRectImageShaper(radius * imageView.resources.displayMetrics.density))
        imageView.displayImage(url.orEmpty())
    }

    fun loadRoundImage(imageView: SketchImageView, url: String?, radius: Float) = loadRound(imageView, url, radius)

    /**
     * 头像：圆形，裁成控件的固定大小
     */
    fun loadAvatar(imageView: SketchImageView, url: String?) {
        imageView.options = ImageOptions.getDisplayOptions(imageView.context, ImageOptions.CIRCLE)
        imageView.displayImage(url.orEmpty())
    }

    fun loadHead(imageView: SketchImageView, url: String?) = loadAvatar(imageView, url)

    fun loadHeadImage(imageView: SketchImageView, url: String?) = loadAvatar(imageView, url)

    fun displayHead(imageView: SketchImageView, url: String?) = loadAvatar(imageView, url)

    /**
     * Shows the drawable and calls onEnd once it has played: a frame animation plays once and
     * ends after the sum of its frame durations; any other drawable ends after
     * ANIM_DEFAULT_DURATION. onEnd is posted on the view, so it runs on the main thread.
     */
    fun playAnim(imageView: SketchImageView, @DrawableRes resId: Int, onEnd: () -> Unit) {
        val drawable = ContextCompat.getDrawable(imageView.context, resId)
        imageView.setImageDrawable(drawable)
        val duration = if (drawable is AnimationDrawable) {
            drawable.isOneShot = true
            drawable.start()
            (0 until drawable.numberOfFrames).sumOf { drawable.getDuration(it).toLong() }
        } else {
            ANIM_DEFAULT_DURATION
        }
        imageView.postDelayed({ onEnd() }, duration)
    }
}
