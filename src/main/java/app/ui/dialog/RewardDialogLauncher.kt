/*
 * Creates a RewardDialog with the given reward listener and shows it attached beside atView,
 * without a shadow behind it.
 */
package app.ui.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.XPopup

fun showRewardDialog(
    context: Context,
    atView: View,
    onCatCoinRewardClick: (dialog: RewardDialog, reward: Int) -> Unit
) {
    val dialog = RewardDialog(context).apply {
        this.onCatCoinRewardClick(onCatCoinRewardClick)
    }
    XPopup.Builder(context)
        .atView(atView)
        .hasShadowBg(false)
        .asCustom(dialog)
        .show()
}
