package com.tormeto.alnenor.ui.widget

import android.content.Context
import android.util.AttributeSet
import me.panpf.sketch.SketchImageView

/**
 * 显示图片资源或网络图片的 ImageView (由 ImageLoader 加载)
 */
class ResourceImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SketchImageView(context, attrs)
