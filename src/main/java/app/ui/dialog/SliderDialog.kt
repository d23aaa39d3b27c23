/*
 * Shows a WeightModifyDialog through XPopup with the given weight, passing onConfirm on to it.
 */
package app.ui.dialog

import android.content.Context
import com.lxj.xpopup.XPopup

/**
 * 显示数值修改对话框
 */
fun showSliderDialog(context: Context, weight: Float, onConfirm: (Float) -> Unit) {
    XPopup.Builder(context).asCustom(
        WeightModifyDialog(context).setWeight(weight).onConfirm(onConfirm)
    ).show()
}
