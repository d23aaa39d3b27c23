/*
 * One-shot global layout listener that sets the bottom padding of the header-title fragment's
 * scroll view once the root view has a size. BaseHeaderTitleFragment.initView creates it with the
 * inflated list layout as headerView.
 */
package com.tormeto.alnenor.ui.base

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import app.util.loadDimen
import com.alnenor.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ScrollPaddingLayoutListener(
    val rootView: View,
    private val fragment: BaseHeaderTitleFragment<*>,
    private val headerView: View
) : ViewTreeObserver.OnGlobalLayoutListener {

    @SuppressLint("ObsoleteSdkInt")
    override fun onGlobalLayout() {
        // Passes with a zero size are skipped, and the listener stays registered for the next one.
        if (rootView.measuredWidth > 0 && rootView.measuredHeight > 0) {
            // 适配 SDK 版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Removed first so the padding is applied only once, and the setPadding relayout
                // does not trigger it again.
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            } else {
                rootView.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
            val refreshLayout =
                fragment.requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            val refreshLayoutHeight = refreshLayout.height
            // Example: refresh layout 1000, headerView 600, dimen 150 gives 1000 - (600 - 150) =
            // 550 padding.
            val calcHeight =
                refreshLayoutHeight - (headerView.height - fragment.mContext.loadDimen(
                    R.dimen.common_setting_header_height
                ).toInt())
            fragment.requireView().findViewById<NestedScrollView>(R.id.mScrollView)
                .setPadding(
                    0,
                    0,
                    0,
                    if (calcHeight <= 0) fragment.mContext.loadDimen(
                        R.dimen.common_lr_padding
                    )
                        .toInt() else calcHeight
                )
        }
    }
}
