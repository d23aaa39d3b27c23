/*
 * Shows a centered popup for a level from 1 to 5. It takes the icon and the description from the
 * same position in two parallel five-entry arrays. setUpgradeInfo clamps the level into that range
 * before onCreate indexes both arrays with level minus one.
 */
package app.ui.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.util.click
import com.alnenor.R
import com.lxj.xpopup.core.CenterPopupView

class UpgradeDialog(context: Context) : CenterPopupView(context) {
    /**
     * Must keep the same length and order as mMedals, because both arrays are read with the same
     * index, mMedal - 1.
     */
    private val mMedalIcons = intArrayOf(
        R.drawable.ic_frame_v1,
        R.drawable.ic_frame_v2,
        R.drawable.ic_frame_v3,
        R.drawable.ic_frame_v4,
        R.drawable.ic_frame_v5
    )
    private val mMedals = arrayOf(
        "获得喵币500\n获得喵币兑好礼9.8折的永久权益",
        "获得喵币1000\n获得喵币兑好礼9.7折的永久权益",
        "获得喵币1500\n获得喵币兑好礼9.6折的永久权益",
        "获得喵币2000\n获得喵币兑好礼9.5折的永久权益",
        "获得喵币3000\n获得喵币兑好礼9.0折的永久权益"
    )
    /**
     * Used as-is if setUpgradeInfo is never called, which shows the first entry.
     */
    private var mMedal = 1

    fun setUpgradeInfo(medal: Int): UpgradeDialog {
        // Clamping keeps the index in 0..4. For example, 0 or -3 becomes 1, 7 becomes 5, and 3
        // stays 3.
        this.mMedal = when {
            medal <= 0 -> 1
            medal > 5 -> 5
            else -> medal
        }
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.common_layout_upgrade_dialog
    }

    override fun onCreate() {
        // The null-safe calls skip a view the layout lacks instead of throwing.
        findViewById<AppCompatImageView>(R.id.mIvClose)?.let { close ->
            close.click {
                dismiss()
            }
        }
        findViewById<AppCompatImageView>(R.id.mIvImg)?.setImageResource(
            mMedalIcons[mMedal - 1]
        )
        findViewById<AppCompatTextView>(R.id.mTvDesc)?.text =
            mMedals[mMedal - 1]
    }
}
