/*
 * Builds a PublishDialog with the caller's option listener and activityId, then shows it through
 * XPopup with no shadow background and no dismissal on outside touch.
 */
package app.ui.dialog

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupCallback

fun showPublishDialog(
    context: Context,
    activityId: Int? = null,
    onOptionClick: (option: Int) -> Unit,
    onDismiss: (() -> Unit)? = null
) {
    val popup = PublishDialog(context)
    popup.onOptionClick(onOptionClick)
    popup.setActivityId(activityId)

    XPopup.Builder(context)
        .hasShadowBg(false)
        .dismissOnTouchOutside(false)
        .setPopupCallback(object : XPopupCallback {
            override fun onCreated() {
            }

            override fun beforeShow() {

            }

            override fun onShow() {

            }

            // Runs the caller's onDismiss, if given, when XPopup reports the popup closed.
            override fun onDismiss() {
                onDismiss?.invoke()
            }

            // Returning false leaves back-press handling to the library.
            override fun onBackPressed(): Boolean {
                return false
            }
        })
        .asCustom(popup)
        .show()
}
