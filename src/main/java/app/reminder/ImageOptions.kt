/*
 * Keeps one lazily built Sketch options object for each avatar style, keyed in a SparseArray by
 * RECT, CIRCLE and ROUND_RECT. The init block registers a holder for each key. The getters look up
 * the holder and ask it for its options, which are built on the first request and reused after
 * that. All three holders build DisplayOptions with the same default avatar for the loading, error
 * and empty states. They differ only in shaper, displayer and shape size.
 */
package app.reminder

import android.content.Context
import android.util.SparseArray
import com.alnenor.R
import me.panpf.sketch.display.ZoomInImageDisplayer
import me.panpf.sketch.shaper.CircleImageShaper
import me.panpf.sketch.request.DisplayOptions
import me.panpf.sketch.request.DownloadOptions
import me.panpf.sketch.request.LoadOptions
import me.panpf.sketch.request.ShapeSize
import kotlin.annotation.AnnotationRetention

/**
 * 头像处理有以下几种：
 * 1、圆形
 * 2、方形
 * 3、圆角矩形
 *
 * 头像处理也区分展示用和下载用
 */
object ImageOptions {

    fun getDisplayOptions(context: Context, @Type optionsId: Int = RECT): DisplayOptions {
        // The cast holds for all three keys because each holder builds DisplayOptions. An id that
        // was never appended gives a null holder, and the call then throws.
        return OPTIONS_ARRAY[optionsId].getOptions(context) as DisplayOptions
    }

    fun getLoadOptions(context: Context, @Type optionsId: Int): LoadOptions {
        return OPTIONS_ARRAY[optionsId].getOptions(context) as LoadOptions
    }

    fun getDownloadOptions(context: Context, @Type optionsId: Int): DownloadOptions {
        return OPTIONS_ARRAY[optionsId].getOptions(context)
    }

    const val RECT = 101
    const val CIRCLE = 102
    const val ROUND_RECT = 104

    @Retention(AnnotationRetention.SOURCE)
    annotation class Type

    @JvmStatic
    private val OPTIONS_ARRAY = SparseArray<OptionsHolder>()

    init {
        // A single ZoomInImageDisplayer instance is shared by every request that uses the
        // ROUND_RECT options.
        val processor = ZoomInImageDisplayer()
        OPTIONS_ARRAY.append(RECT, object : OptionsHolder() {
            override fun createOptions(context: Context): DownloadOptions {
                return DisplayOptions().setLoadingImage(R.drawable.ic_account_avatar_default)
                    .setErrorImage(R.drawable.ic_account_avatar_default)
                    .setEmptyImage(R.drawable.ic_account_avatar_default)
            }
        })

        OPTIONS_ARRAY.append(CIRCLE, object : OptionsHolder() {
            override fun createOptions(context: Context): DownloadOptions {
                return DisplayOptions().setLoadingImage(R.drawable.ic_account_avatar_default)
                    .setErrorImage(R.drawable.ic_account_avatar_default)
                    .setEmptyImage(R.drawable.ic_account_avatar_default)
                    .setShaper(CircleImageShaper())
                    .setShapeSize(ShapeSize.byViewFixedSize())
            }
        })

        OPTIONS_ARRAY.append(ROUND_RECT, object : OptionsHolder() {
            override fun createOptions(context: Context): DownloadOptions {
                return DisplayOptions().setLoadingImage(R.drawable.ic_account_avatar_default)
                    .setErrorImage(R.drawable.ic_account_avatar_default)
                    .setEmptyImage(R.drawable.ic_account_avatar_default)
                    .setDisplayer(processor)
                    .setShapeSize(ShapeSize.byViewFixedSize())
            }
        })
    }

    /**
     * Caches the result of createOptions with a double-checked lock, so each holder builds one
     * options object. The context passed on the first call is the only one createOptions ever
     * receives.
     */
    abstract class OptionsHolder {
        private var options: DownloadOptions? = null
        fun getOptions(context: Context): DownloadOptions {
            if (options == null) {
                synchronized(this) {
                    if (options == null) {
                        options = createOptions(context)
                    }
                }
            }
            return options!!
        }

        abstract fun createOptions(context: Context): DownloadOptions
    }
}
