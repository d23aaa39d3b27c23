/*
 * Shows a centered confirmation popup whose title, message and up to two buttons are configured
 * through the chained with and on... setters before display. onCreate reads the stored fields once
 * to style the views, hiding any title, message or button whose text is null or empty, and wires
 * the buttons to the registered callbacks. A button with no callback just closes the popup, while
 * one with a callback leaves closing to that callback, which receives the dialog. The dismiss
 * callback runs from the popup's own onDismiss hook.
 */
package app.ui.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.noober.background.view.BLTextView
import app.ui.R
import app.util.click
import app.util.isNotNullOrEmpty
import app.util.loadColor
import app.util.visible

class ConfirmDialog(context: Context) : CenterPopupView(context) {

    private var title: String? = null

    private var content: String? = null

    private var leftBtn: String? = null

    private var rightBtn: String? = null

    private var cancelListener: ((ConfirmDialog) -> Unit)? = null

    private var confirmListener: ((ConfirmDialog) -> Unit)? = null

    // button colors are color resource ids, resolved in onCreate
    private var leftBtnTextColor: Int = R.color.cmn_ui_primary_green

    private var rightBtnTextColor: Int = R.color.cmn_ui_primary_green

    /**
     * Unlike the button colors, the title and content colors hold resolved color values and are
     * applied as they are.
     */
    private var titleTextColor: Int = Color.BLACK

    private var contentTextColor: Int = context.loadColor(R.color.colorGray333)

    private var titleTextSize: Float = 18f

    private var contentTextSize: Float = 18f

    private var contentTextGravity: Int = Gravity.CENTER

    private var dismissListener: ((ConfirmDialog) -> Unit)? = null


    override fun getImplLayoutId(): Int {
        return R.layout.common_layout_confirm_dialog
    }

    /**
     * Caps the popup at 70% of the window width, e.g. 1080 px gives 756 px.
     */
    override fun getMaxWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.7f).toInt()
    }


    /**
     * Reads the fields once, so with and the listener setters only take effect if called before
     * the popup is created.
     */
    override fun onCreate() {
        findViewById<AppCompatTextView>(R.id.mTvTitle).textSize =
            titleTextSize
        findViewById<AppCompatTextView>(R.id.mTvContent).textSize =
            contentTextSize

        findViewById<AppCompatTextView>(R.id.mTvTitle)
            .setTextColor(titleTextColor)

        findViewById<AppCompatTextView>(R.id.mTvContent)
            .setTextColor(contentTextColor)


        findViewById<AppCompatTextView>(R.id.mTvContent).gravity =
            contentTextGravity


        findViewById<AppCompatTextView>(R.id.mTvTitle).visible(title.isNotNullOrEmpty())

        findViewById<AppCompatTextView>(R.id.mTvContent).visible(content.isNotNullOrEmpty())

        findViewById<AppCompatTextView>(R.id.mTvTitle).text = title

        findViewById<AppCompatTextView>(R.id.mTvContent).text = content

        findViewById<BLTextView>(R.id.mTvCancel).visible(leftBtn.isNotNullOrEmpty())

        findViewById<BLTextView>(R.id.mTvConfirm).visible(rightBtn.isNotNullOrEmpty())

        // The divider only appears when both buttons have text, since it separates them.
        findViewById<View>(R.id.mBottomDialogDivider).visible(leftBtn.isNotNullOrEmpty() && rightBtn.isNotNullOrEmpty())


        findViewById<BLTextView>(R.id.mTvCancel).text = leftBtn
        findViewById<BLTextView>(R.id.mTvConfirm).text = rightBtn

        findViewById<BLTextView>(R.id.mTvCancel)
            .setTextColor(this.loadColor(leftBtnTextColor))
        findViewById<BLTextView>(R.id.mTvConfirm)
            .setTextColor(this.loadColor(rightBtnTextColor))


        // With no cancel callback the button just dismisses; a callback gets the dialog and must
        // call dismiss itself if the popup should close.
        findViewById<BLTextView>(R.id.mTvCancel).click {
            if (cancelListener == null) dismiss()
            else cancelListener?.invoke(this)
        }

        findViewById<BLTextView>(R.id.mTvConfirm).click {
            if (confirmListener == null) dismiss()
            else confirmListener?.invoke(this)
        }
    }

    override fun onDismiss() {
        dismissListener?.invoke(this)
    }

    /**
     * Stores all appearance settings and returns this for chaining; leftBtn and rightBtn are
     * non-null here, but an empty string still hides that button.
     */
    fun with(
        title: String?,

        content: String?,

        leftBtn: String,

        rightBtn: String,

        titleTextColor: Int,

        contentTextColor: Int,

        titleTextSize: Float,

        contentTextSize: Float,

        contentTextGravity: Int,
        leftBtnTextColor: Int,
        rightBtnTextColor: Int
    ): ConfirmDialog {
        this.title = title
        this.content = content
        this.leftBtn = leftBtn
        this.rightBtn = rightBtn
        this.leftBtnTextColor = leftBtnTextColor
        this.rightBtnTextColor = rightBtnTextColor
        this.titleTextColor = titleTextColor
        this.contentTextColor = contentTextColor
        this.titleTextSize = titleTextSize
        this.contentTextSize = contentTextSize
        this.contentTextGravity = contentTextGravity
        return this
    }


    fun onConfirm(l: ((ConfirmDialog) -> Unit)?): ConfirmDialog {
        this.confirmListener = l
        return this
    }

    fun onCancel(l: ((ConfirmDialog) -> Unit)?): ConfirmDialog {
        this.cancelListener = l
        return this
    }

    /**
     * Registers the callback that the onDismiss override above invokes after the popup closes;
     * passing null removes it.
     */
    fun onDismiss(l: ((ConfirmDialog) -> Unit)?): ConfirmDialog {
        this.dismissListener = l
        return this
    }

}
