/*
 * Shows a drawer menu of three text options. A click only records that option's view id and
 * dismisses. onDismiss then reports the id, so the listener fires after closing and only when an
 * option, not some other dismissal, closed the drawer. The title row gets the result of
 * getStatusBarHeight added to its top padding.
 */
package app.ui.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import app.util.updatePadding
import app.util.clicks
import app.util.getStatusBarHeight
import com.alnenor.R
import com.lxj.xpopup.core.DrawerPopupView
import com.noober.background.view.BLTextView

/**
 * 抽屉弹窗
 *
 */
internal class DrawerMenuDialog(context: Context) : DrawerPopupView(context) {

    /**
     * -1 equals View.NO_ID, so it cannot clash with the resource ids these options store.
     */
    private var selectedOptionId: Int = -1

    private var optionClickListener: ((Int) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.common_layout_drawer_menu_dialog
    }

    override fun onCreate() {
        findViewById<AppCompatTextView>(R.id.mTvMore).apply {
            // The added height goes on top of the layout's own top padding rather than replacing
            // it.
            updatePadding(top = paddingTop + this@DrawerMenuDialog.context.getStatusBarHeight())
        }

        findViewById<BLTextView>(R.id.mPopularityLayout).clicks {
            // The stored value equals R.id.mPopularityLayout, which the listener can compare
            // against to tell the options apart.
            selectedOptionId = findViewById<BLTextView>(R.id.mPopularityLayout).id
            dismiss()
        }

        findViewById<BLTextView>(R.id.mHotLayout).clicks {
            selectedOptionId = findViewById<BLTextView>(R.id.mHotLayout).id
            dismiss()
        }

        findViewById<BLTextView>(R.id.mServiceLayout).clicks {
            selectedOptionId = findViewById<BLTextView>(R.id.mServiceLayout).id
            dismiss()
        }

    }

    /**
     * The chosen option, if any, reaches the listener once the drawer has closed; then the choice is cleared back
     * to -1.
     */
    override fun onDismiss() {
        if (selectedOptionId != -1) {
            optionClickListener?.invoke(selectedOptionId)
        }
        selectedOptionId = -1
    }

    /**
     * The listener receives one of the three option view ids, never -1.
     */
    fun onClickMenuOption(l: (Int) -> Unit): DrawerMenuDialog {
        this.optionClickListener = l
        return this
    }
}
