/*
 * Builds a ContentModifyDialog with the given text, hint and confirm callback, and shows it with
 * the soft keyboard opened automatically.
 */
package app.ui.dialog

import android.content.Context
import com.lxj.xpopup.XPopup

/**
 * 展示内容修改弹窗
 */
fun showContentModifyDialog(
    context: Context,
    content: String,
    hint: String = "",
    onConfirmClick: (String) -> Unit,
) {
    XPopup.Builder(context)
        .autoOpenSoftInput(true)
        .asCustom(
            ContentModifyDialog(context)
                .setContent(content)
                .setHint(hint)
                .onConfirmClick(onConfirmClick)
        ).show()
}
