/*
 * Shows a centered popup offering a gift. onCreate loads both images from drawables and wires the
 * buttons. Tapping the gift button dismisses the popup and then runs the listener set by
 * onPresentBtnClick, while the close icon only dismisses.
 */
package app.ui.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import app.util.clicks
import com.alnenor.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import me.panpf.sketch.SketchImageView

/**
 * 邀请领取礼物
 *
 */
internal class InvitePresentDialog(context: Context) : CenterPopupView(context) {

    private var presentClickListener: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.common_layout_invite_present_dialog
    }

    /**
     * This lets the popup grow up to the full window width.
     */
    override fun getMaxWidth(): Int {
        return XPopupUtils.getWindowWidth(context)
    }

    override fun onCreate() {
        findViewById<SketchImageView>(R.id.mIvInvitePresent).displayResourceImage(R.drawable.ic_invite_present)
        findViewById<SketchImageView>(R.id.mPresentBtn).displayResourceImage(R.drawable.ic_present_btn)

        findViewById<SketchImageView>(R.id.mPresentBtn).clicks {
            // The listener goes through dismissWith rather than running at once; with no listener
            // set, the tap only closes the popup.
            dismissWith {
                presentClickListener?.invoke()
            }
        }

        findViewById<AppCompatImageView>(R.id.mIvClose).clicks {
            dismiss()
        }
    }

    fun onPresentBtnClick(l: () -> Unit): InvitePresentDialog {
        this.presentClickListener = l
        return this
    }

}
