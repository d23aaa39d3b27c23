/*
 * Switches a FrameLayout between its XML content children, a loading spinner and an empty state,
 * showing one at a time. The spinner and the empty view are built on first request, added after
 * the content and then reused. showOnly sets the visibility of every child by comparing it by
 * identity with these two views. A click on the empty view's action button passes the button's
 * text to the retry listener.
 */
package com.tormeto.alnenor.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.alnenor.R

/**
 * 状态布局：XML 里的子 View 是内容，另有空视图（图片、标题、操作按钮）和加载视图，
 * 同一时间只显示其中一种
 */
class StatusLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var mOnRetry: ((String) -> Unit)? = null

    // Both state views are built on first use and then kept, so the content children stay first.
    private var mEmptyView: LinearLayout? = null
    private var mIvEmpty: AppCompatImageView? = null
    private var mTvEmptyTitle: AppCompatTextView? = null
    private var mTvEmptyAction: AppCompatTextView? = null
    private var mLoadingView: ProgressBar? = null

    /**
     * 空视图的操作按钮被点击，参数是按钮上的文字
     */
    fun setOnRetry(l: (String) -> Unit) {
        mOnRetry = l
    }

    fun showContent() {
        // Passing null hides both state views and shows every other child, including content added
        // after a state view was created.
        showOnly(null)
    }

    fun showLoading() {
        // The first call creates the spinner, centred at its natural size; later calls reuse it.
        val loadingView = mLoadingView ?: ProgressBar(context).also {
            mLoadingView = it
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        showOnly(loadingView)
    }

    /**
     * [title] 为空时不显示标题，[actionText] 为空时不显示操作按钮
     */
    fun showEmpty(
        @DrawableRes drawableId: Int = R.drawable.ic_empty,
        title: String = "",
        actionText: String? = null
    ) {
        // createEmptyView fills mIvEmpty, mTvEmptyTitle and mTvEmptyAction, so the ?. calls below
        // find them set on the first call as well.
        val emptyView = mEmptyView ?: createEmptyView()
        mIvEmpty?.setImageResource(drawableId)
        mTvEmptyTitle?.apply {
            text = title
            // An empty title, the default included, is set to GONE, so its top margin leaves no
            // gap under the image.
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
        mTvEmptyAction?.apply {
            text = actionText ?: ""
            // Null and empty both hide the button; the text is still reset, so the hidden button
            // does not keep an old label.
            visibility = if (actionText.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        showOnly(emptyView)
    }

    private fun createEmptyView(): LinearLayout {
        val emptyView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        val iv = AppCompatImageView(context)
        emptyView.addView(iv, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val tvTitle = AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(ContextCompat.getColor(context, R.color.colorGray999))
            gravity = Gravity.CENTER
        }
        emptyView.addView(tvTitle, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp(16f)
        })
        val tvAction = AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(ContextCompat.getColor(context, R.color.cmn_ui_primary_green))
            setPadding(dp(24f), dp(8f), dp(24f), dp(8f))
            // The action hands its own text to the retry listener, so callers tell actions apart by text.
            setOnClickListener { mOnRetry?.invoke(text.toString()) }
        }
        emptyView.addView(tvAction, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp(12f)
        })
        mIvEmpty = iv
        mTvEmptyTitle = tvTitle
        mTvEmptyAction = tvAction
        mEmptyView = emptyView
        // Added after the content children and matching the parent, so when shown it covers the
        // whole area.
        addView(emptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        return emptyView
    }

    /**
     * [stateView] 为 null 时显示内容，否则只显示这个状态视图
     */
    private fun showOnly(stateView: View?) {
        // Example: with content child A, the spinner and the empty view, showOnly(spinner) hides A
        // and the empty view, and showOnly(null) shows A and hides both state views.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val isStateView = child === mEmptyView || child === mLoadingView
            child.visibility = if (stateView == null) {
                if (isStateView) View.GONE else View.VISIBLE
            } else {
                if (child === stateView) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * 24 dp at density 2.75 gives 66 px; fractions are truncated.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
