package app.ui.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.AppResources.LayoutIds
import app.ui.AppResources.ViewIds
import app.util.click
import app.util.setVisible
import com.noober.background.view.BLTextView
import com.lxj.xpopup.core.CenterPopupView

class AppUpdateDialog(context: Context) : CenterPopupView(context) {

    private var mDesc = ""
    fun desc(desc: String): AppUpdateDialog {
        this.mDesc = desc
        return this
    }

    /**
     * Defaults to forced, so the close button stays hidden unless isForce(false) is called before
     * creation.
     */
    private var mIsForce: Boolean = true
    fun isForce(isForce: Boolean): AppUpdateDialog {
        this.mIsForce = isForce
        return this
    }

    override fun getImplLayoutId(): Int {
        return LayoutIds.common_layout_app_update_dialog
    }

    override fun onCreate() {
        findViewById<AppCompatTextView>(ViewIds.mTvDesc).text = mDesc
        findViewById<AppCompatImageView>(ViewIds.mIvClose).setVisible(!this.mIsForce)
        findViewById<BLTextView>(ViewIds.mTvUpdate).click {
            dismissWith {
                mUpdateClick?.invoke()
            }
        }
        // The listener is attached even when forced; only the hidden visibility keeps it from
        // being tapped.
        findViewById<AppCompatImageView>(ViewIds.mIvClose).click {
            dismiss()
        }
    }

    private var mUpdateClick: (() -> Unit)? = null
    fun onUpdateClick(l: () -> Unit): AppUpdateDialog {
        mUpdateClick = l
        return this
    }
}
