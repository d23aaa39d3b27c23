package app.ui.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.AppResources.StringRes
import app.ui.AppResources.LayoutIds
import app.ui.AppResources.ViewIds
import app.util.click
import com.tormeto.alnenor.ui.widget.ResourceImageView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class ActivityDialog(context: Context) : CenterPopupView(context) {

    /**
     * Zero until bestId() is called. The title reads it only in onCreate, so set it before the
     * dialog is created.
     */
    private var mBestId: Int = 0
    fun bestId(bestId: Int): ActivityDialog {
        this.mBestId = bestId
        return this
    }


    override fun getImplLayoutId(): Int {
        return LayoutIds.common_layout_activity_dialog
    }

    override fun getMaxWidth(): Int {
        return XPopupUtils.getWindowWidth(context)
    }

    override fun onCreate() {
        findViewById<AppCompatTextView>(ViewIds.mTvTitle).text =
            context.getString(StringRes.activity_title, mBestId)

        findViewById<ResourceImageView>(ViewIds.mIvActivity).click {
            dismissWith {
                mActivityDialogClick?.invoke()
            }
        }

        findViewById<AppCompatImageView>(ViewIds.mIvClose).click {
            dismiss()
        }
    }

    /**
     * Stays null unless onActivityDialogClick() is set; the activity tap then invokes nothing.
     */
    private var mActivityDialogClick: (() -> Unit)? = null
    fun onActivityDialogClick(l: () -> Unit): ActivityDialog {
        mActivityDialogClick = l
        return this
    }
}
