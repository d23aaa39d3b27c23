/*
 * offers a one-call shortcut that builds a ConfirmDialog from many defaulted arguments, wires its
 * three callbacks and shows it through XPopup with a translate-and-fade animation from the bottom.
 */
package app.ui.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import app.ui.R
import app.util.loadColor
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * title and content may be null, and the callbacks are passed on as given, null included; the two
 * button colors default to color resource ids, while titleColor and contentColor default to
 * resolved color values.
 */
fun showDialog(
    context: Context,
    title: String? = null,
    content: String? = null,
    leftBtn: String = context.getString(R.string.cancel),
    rightBtn: String = context.getString(R.string.confirm),
    titleColor: Int = Color.BLACK,
    contentColor: Int = context.loadColor(R.color.colorGray333),
    titleSize: Float = 18f,
    contentSize: Float = 18f,
    gravity: Int = Gravity.CENTER,
    leftBtnColor: Int = R.color.cmn_ui_primary_green,
    rightBtnColor: Int = R.color.cmn_ui_primary_green,
    onConfirm: ((ConfirmDialog) -> Unit)? = null,
    onCancel: ((ConfirmDialog) -> Unit)? = null,
    onDismiss: ((ConfirmDialog)-> Unit)? = null
){
    val dialog = ConfirmDialog(context)
        .with(
            title,
            content,
            leftBtn,
            rightBtn,
            titleColor,
            contentColor,
            titleSize,
            contentSize,
            gravity,
            leftBtnColor,
            rightBtnColor
        )
        .onCancel(onCancel)
        .onConfirm(onConfirm)
        .onDismiss(onDismiss)
    // defaults that use context, such as the button labels and content color, are resolved again
    // on each call.
    XPopup.Builder(context)
        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
        .asCustom(dialog)
        .show()
}
