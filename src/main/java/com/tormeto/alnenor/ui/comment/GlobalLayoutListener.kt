/*
 * Waits until the comment dialog's root view has a measured size, then removes itself so it acts
 * once. It sizes the sheet to the root height minus the status bar, uses that height as peek
 * height, and expands the sheet.
 */
package com.tormeto.alnenor.ui.comment

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.util.getStatusBarHeight
import app.util.setHeight
import kotlinx.android.synthetic.main.common_layout_all_comment_dialog.*

/**
 * 底部弹窗整体完成测绘后回调
 */
class GlobalLayoutListener(
    private val rootView: View,
    private val dialog: AllCommentDialog<*>,
    private val behavior: BottomSheetBehavior<*>
) : ViewTreeObserver.OnGlobalLayoutListener {

    @SuppressLint("ObsoleteSdkInt")
    override fun onGlobalLayout() {
        if (rootView.measuredWidth > 0 && rootView.measuredHeight > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            } else {
                rootView.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }

            // For example, a 2000 px root with an 80 px status bar gives a 1920 px sheet and peek
            // height.
            val sheetHeight = rootView.height - dialog.mContext.getStatusBarHeight()
            dialog.mCommentLayout.setHeight(sheetHeight)

            behavior.peekHeight = sheetHeight
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }


}
