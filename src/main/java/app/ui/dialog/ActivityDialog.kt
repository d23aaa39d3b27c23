/*
 * Shows a centered popup whose title is formatted with a number, and an image that dismisses the
 * popup and then runs a caller-supplied callback. A close icon only dismisses. The chained setters
 * return the dialog itself, and onCreate reads their values once, so they must be called before
 * the popup is created.
 */
package app.ui.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.util.click
import com.alnenor.R
import com.tormeto.alnenor.ui.widget.ResourceImageView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class ActivityDialog(context: Context) : CenterPopupView(context) {

    private var mBestId: Int = 0
    fun bestId(bestId: Int): ActivityDialog {
        this.mBestId = bestId
        return this
    }


    override fun getImplLayoutId(): Int {
        return R.layout.common_layout_activity_dialog
    }

    /**
     * Caps the popup at the full window width, so the content can span the whole screen width.
     */
    override fun getMaxWidth(): Int {
        return XPopupUtils.getWindowWidth(context)
    }

    override fun onCreate() {
        // mBestId is 0 if bestId was never called.
        findViewById<AppCompatTextView>(R.id.mTvTitle).text =
            context.getString(R.string.activity_title, mBestId)

        findViewById<ResourceImageView>(R.id.mIvActivity).click {
            // The callback runs only after the dismiss completes, and nothing extra runs when no
            // callback was set.
            dismissWith {
                mActivityDialogClick?.invoke()
            }
        }

        findViewById<AppCompatImageView>(R.id.mIvClose).click {
            dismiss()
        }
    }

    private var mActivityDialogClick: (() -> Unit)? = null
    fun onActivityDialogClick(l: () -> Unit): ActivityDialog {
        mActivityDialogClick = l
        return this
    }
}
