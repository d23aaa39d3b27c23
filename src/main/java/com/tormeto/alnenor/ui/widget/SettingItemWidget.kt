/*
 * Builds a horizontal settings row in code: a title on the left, a one-line, right-aligned content
 * text that fills the remaining width, and an arrow at the end. The three XML attributes are read
 * once during construction; setContent, setShowArrow and setRightCircleIcon change the row
 * afterwards. The round image from setRightCircleIcon is created on the first call, tagged and
 * placed just before the arrow, and later calls reuse it.
 */
package com.tormeto.alnenor.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.reminder.ImageLoader
import com.alnenor.R
import me.panpf.sketch.SketchImageView

/**
 * 设置项: 左边标题, 右边内容和箭头. 标题、内容、是否显示箭头可在布局里用 siwTitle / siwContent / siwShowArrow 给出.
 */
class SettingItemWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val mTvTitle = AppCompatTextView(context)
    private val mTvContent = AppCompatTextView(context)
    private val mIvArrow = AppCompatImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // dp multiplies by the screen density, so 52 dp is 104 px at density 2.
        minimumHeight = dp(52f)
        setPadding(dp(16f), 0, dp(16f), 0)
        setBackgroundColor(Color.WHITE)
        isClickable = true

        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        mTvTitle.setTextColor(Color.parseColor("#333333"))
        addView(mTvTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        mTvContent.setTextColor(Color.parseColor("#999999"))
        mTvContent.gravity = Gravity.END
        mTvContent.setSingleLine()
        // Width 0 with weight 1 gives the content all the space left between the title and the
        // arrow, so a long value stays on one line without pushing the arrow out.
        addView(mTvContent, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = dp(16f) })

        mIvArrow.setImageResource(R.drawable.ic_arrow_right)
        addView(mIvArrow, LayoutParams(dp(16f), dp(16f)).apply { marginStart = dp(4f) })

        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemWidget)
        mTvTitle.text = a.getString(R.styleable.SettingItemWidget_siwTitle)
        mTvContent.text = a.getString(R.styleable.SettingItemWidget_siwContent)
        // The arrow shows unless the layout sets siwShowArrow to false; a missing title or content
        // attribute leaves that text empty.
        setShowArrow(a.getBoolean(R.styleable.SettingItemWidget_siwShowArrow, true))
        a.recycle()
    }

    fun setContent(content: CharSequence?) {
        mTvContent.text = content
    }

    /**
     * 右边显示一个圆形图片 (如头像), 放在箭头前
     */
    fun setRightCircleIcon(url: String?) {
        // The tag lookup finds the icon from an earlier call, so repeated calls only reload the
        // image. Inserting at the arrow's index puts the icon directly before the arrow, even when
        // the arrow is hidden.
        val icon = findViewWithTag<SketchImageView>(TAG_RIGHT_ICON) ?: SketchImageView(context).also {
            it.tag = TAG_RIGHT_ICON
            addView(it, indexOfChild(mIvArrow), LayoutParams(dp(44f), dp(44f)).apply { marginStart = dp(8f) })
        }
        ImageLoader.loadAvatar(icon, url)
    }

    fun setShowArrow(show: Boolean) {
        mIvArrow.visibility = if (show) VISIBLE else GONE
    }

    private companion object {
        const val TAG_RIGHT_ICON = "right_circle_icon"
    }

    /**
     * toInt truncates, so 1 dp at density 1.5 becomes 1 px, not 2.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
