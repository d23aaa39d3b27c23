/*
 * Builds a PetRecordAddDialog, hands it the option callback, and shows it through XPopup without a
 * shadow and with outside touches ignored.
 */
package app.ui.dialog

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupCallback

fun showPetRecordAddDialog(context: Context, onOptionClick: ((Int) -> Unit), onDismiss: (() -> Unit)? = null) {
    PetRecordAddDialog(context).apply {
        this.onOptionClick(onOptionClick)
        XPopup.Builder(context)
            .hasShadowBg(false).dismissOnTouchOutside(false).setPopupCallback(object : XPopupCallback {
                // The option code reaches the caller through onOptionClick, so this hook only
                // carries the optional onDismiss.
                override fun onDismiss() {
                    onDismiss?.invoke()
                }

                override fun onCreated() {
                }

                override fun onShow() {
                }

                override fun onBackPressed(): Boolean = false

                override fun beforeShow() {
                }
            })
            .asCustom(this).show()
    }
}
