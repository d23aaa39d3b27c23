/*
 * Shows a centered update prompt with a description, an update button and a close icon that is
 * hidden when the update is forced. onCreate reads the values from the chained setters once, so
 * they must be set before the popup is created. Later calls do not refresh the views.
 */
package app.ui.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.util.click
import app.util.setVisible
import com.alnenor.R
import com.noober.background.view.BLTextView
import com.lxj.xpopup.core.CenterPopupView

class AppUpdateDialog(context: Context) : CenterPopupView(context) {

    private var mDesc = ""
    fun desc(desc: String): AppUpdateDialog {
        this.mDesc = desc
        return this
    }

    /**
     * Defaults to forced, so the close icon stays hidden unless isForce(false) is called.
     */
    private var mIsForce: Boolean = true
    fun isForce(isForce: Boolean): AppUpdateDialog {
        this.mIsForce = isForce
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.common_layout_app_update_dialog
    }

    override fun onCreate() {
        findViewById<AppCompatTextView>(R.id.mTvDesc).text = mDesc
        findViewById<AppCompatImageView>(R.id.mIvClose).setVisible(!this.mIsForce)
        // Dismisses first and then runs the update callback. If no callback was set, the prompt
        // just closes.
        findViewById<BLTextView>(R.id.mTvUpdate).click {
            dismissWith {
                mUpdateClick?.invoke()
            }
        }
        findViewById<AppCompatImageView>(R.id.mIvClose).click {
            dismiss()
        }
    }

    private var mUpdateClick: (() -> Unit)? = null
    fun onUpdateClick(l: () -> Unit): AppUpdateDialog {
        mUpdateClick = l
        return this
    }
}
