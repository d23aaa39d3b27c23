/*
 * Builds a bottom navigation bar in code. Each addTab call appends an equal-weight cell holding an
 * icon, a title and a hidden badge, and setCenterIcon appends the publish button wherever it is
 * called in the chain. Tab indexes count only tabs, so with tabs A and B, then the center button,
 * then C and D, tab C has index 2. Clicks go through selectTab, which either reports a reselect or
 * asks onItemClick whether to block the change, while setSelectedIndex changes the highlight
 * without asking.
 */
package com.tormeto.alnenor.ui.tabs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * 底部导航：若干标签和居中的发布按钮。标签下标不计中间按钮。
 */
class BottomRoundNavigation @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tabs = ArrayList<View>()
    private val badges = ArrayList<TextView>()
    /**
     * -1 means nothing is selected yet, so the first click on any tab counts as a change, not a
     * reselect.
     */
    private var selectedIndex = -1
    /**
     * Receives the clicked index and the previous one, which is -1 before any selection.
     */
    private var onItemClick: ((current: Int, previous: Int) -> Boolean)? = null
    private var onItemReselected: ((index: Int) -> Unit)? = null
    private var onCenterIconClick: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.WHITE)
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    /**
     * The index is captured when the tab is added, so each tab's click listener keeps its own
     * position as more tabs are appended.
     */
    fun addTab(@DrawableRes iconRes: Int, title: String): BottomRoundNavigation {
        val index = tabs.size
        val tab = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            isClickable = true
            setOnClickListener { selectTab(index) }
        }
        tab.addView(ImageView(context).apply { setImageResource(iconRes) }, LayoutParams(dp(24f), dp(24f)))
        tab.addView(TextView(context).apply {
            text = title
            textSize = 11f
            gravity = Gravity.CENTER
        })
        val badge = TextView(context).apply {
            textSize = 9f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            // A red pill shape: the 8dp corner radius is half of the badge's 16dp height.
            background = GradientDrawable().apply { setColor(Color.RED); cornerRadius = dp(8f).toFloat() }
            visibility = View.GONE
        }
        val cell = FrameLayout(context)
        cell.addView(tab, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // The badge is placed at the top center of the cell, then shifted 20dp right and 4dp down.
        cell.addView(badge, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(16f),
            Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply { leftMargin = dp(20f); topMargin = dp(4f) })
        // Zero width with weight 1 splits the bar's width equally among all cells, the center
        // button included.
        addView(cell, LayoutParams(0, getTabHeight(), 1f))
        tabs.add(tab)
        badges.add(badge)
        return this
    }

    fun setCenterIcon(@DrawableRes iconRes: Int): BottomRoundNavigation {
        addView(ImageView(context).apply {
            setImageResource(iconRes)
            contentDescription = "发布"
            isClickable = true
            setOnClickListener { onCenterIconClick?.invoke() }
        }, LayoutParams(0, dp(48f), 1f))
        return this
    }

    fun setSelectedIndex(index: Int): BottomRoundNavigation {
        selectedIndex = index
        // An index that matches no tab, such as -1, unchecks every tab.
        tabs.forEachIndexed { i, tab -> setChecked(tab, i == index) }
        return this
    }

    private fun setChecked(tab: View, checked: Boolean) {
        tab.isSelected = checked
        (tab as LinearLayout).getChildAt(0).isSelected = checked
        (tab.getChildAt(1) as TextView).setTextColor(if (checked) Color.parseColor("#2BB673") else Color.DKGRAY)
    }

    /**
     * Also used as the height of each cell in addTab.
     */
    fun getTabHeight(): Int = dp(56f)

    /** 点击某个标签；回调返回 true 表示拦截，选中项不变 */
    fun setOnItemClick(l: (current: Int, previous: Int) -> Boolean) {
        onItemClick = l
    }

    fun setOnItemReselected(l: (index: Int) -> Unit) {
        onItemReselected = l
    }

    fun setOnCenterIconClick(l: () -> Unit) {
        onCenterIconClick = l
    }

    /**
     * The index counts tabs only, and an index past the last tab throws from the list.
     */
    fun setBadge(index: Int, number: Int) {
        badges[index].apply {
            // For example, 5 shows "5" and 120 shows "99+", while 0 or a negative number hides the
            // badge.
            text = if (number > 99) "99+" else number.toString()
            visibility = if (number > 0) View.VISIBLE else View.GONE
        }
    }

    fun selectTab(index: Int) {
        // A reselect never calls onItemClick.
        if (index == selectedIndex) {
            onItemReselected?.invoke(index)
            return
        }
        // With no callback set, the change is never blocked.
        val intercepted = onItemClick?.invoke(index, selectedIndex) ?: false
        if (!intercepted) setSelectedIndex(index)
    }
}
