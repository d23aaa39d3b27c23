/*
 * Shows a popup attached horizontally to a view, with two reward buttons. A tap passes the dialog
 * itself and a fixed coin amount, 5 or 10, to the listener set through onCatCoinRewardClick. The
 * dialog does not close itself on a tap; the listener gets the dialog so it can close it.
 */
package app.ui.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import app.ui.R
import app.util.ViewUtils
import com.lxj.xpopup.core.HorizontalAttachPopupView
import kotlinx.android.synthetic.main.common_layout_reward_dialog.view.*

class RewardDialog(context: Context) : HorizontalAttachPopupView(context) {

    companion object {
        /** 猫猫币悬赏：5 个 */
        const val REWARD_COINS_SMALL = 5

        /** 猫猫币赏钱：10个 */
        const val REWARD_COINS_LARGE = 10
    }

    // This stays null until onCatCoinRewardClick is called; until then, taps on the reward buttons
    // do nothing.
    private var mCatCoinRewardClick: ((dialog: RewardDialog, catCoinReward: Int) -> Unit)? = null

    override fun getImplLayoutId() = R.layout.common_layout_reward_dialog

    // A ColorDrawable with no color is transparent, so it replaces the library's default popup
    // background.
    override fun getPopupBackground() = ColorDrawable()

    override fun onCreate() {
        ViewUtils.setClickListener(mTvReward5) {
            mCatCoinRewardClick?.invoke(this, REWARD_COINS_SMALL)
        }
        ViewUtils.setClickListener(mTvReward10) {
            mCatCoinRewardClick?.invoke(this, REWARD_COINS_LARGE)
        }
    }

    /**
     * 设置猫猫币悬赏按钮的监听
     */
    fun onCatCoinRewardClick(l: (dialog: RewardDialog, catCoinReward: Int) -> Unit) {
        mCatCoinRewardClick = l
    }
}
