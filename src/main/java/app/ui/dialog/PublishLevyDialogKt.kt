/*
 * Creates a PublishLevyDialog, registers the option callback on it, and shows it through XPopup
 * with no shadow background. Touching outside does not dismiss it. The optional onDismiss is
 * called from the popup callback's onDismiss.
 */
package app.ui.dialog

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupCallback

fun showPublishLevyDialog(
    context: Context,
    onOptionClick: (option: Int) -> Unit,
    onDismiss: (() -> Unit)? = null
) {
    val publishLevyDialog = PublishLevyDialog(context).apply {
        this.onOptionClick(onOptionClick)
    }
    XPopup.Builder(context).hasShadowBg(false).dismissOnTouchOutside(false)
        .setPopupCallback(object : XPopupCallback {
            override fun onCreated() {}
            override fun beforeShow() {}
            override fun onShow() {}
            override fun onDismiss() {
                onDismiss?.invoke()
            }
            override fun onBackPressed(): Boolean = false
        })
        .asCustom(publishLevyDialog)
        .show()
}
