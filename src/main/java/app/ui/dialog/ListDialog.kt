/*
 * Shows the string array in a BottomSheetDialog through XPopup, reporting the tapped row index.
 */
package app.ui.dialog

import android.content.Context
import com.lxj.xpopup.XPopup

/** 列表类型dialog */
fun showListDialog(context: Context, data: Array<String>, onItemClick: (Int) -> Unit) {
    XPopup.Builder(context).asCustom(BottomSheetDialog(context).setSheetData(data.toList()).setOnItemClick(onItemClick)).show()
}
