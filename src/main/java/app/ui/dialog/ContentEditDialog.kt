/*
 * holds a bottom sheet with a single text field: callers pass the preset text, hint and length
 * limit through with() before the sheet is shown, and onCreate copies them into the field once.
 * The text leaves through one of two callbacks. Tapping send reports the trimmed text through
 * onReceiveContent. Any other dismiss reports it through onReceiveContentNotSend, including the
 * one started when the soft keyboard closes.
 */
package app.ui.dialog

import android.content.Context
import android.text.InputFilter
import app.lib.util.SoftKeyboardWatcher
import app.ui.R
import app.util.KeyboardUtils
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.common_layout_content_edit_dialog.view.*

class ContentEditDialog(context: Context) : BottomPopupView(context), SoftKeyboardWatcher.SoftKeyboardListener {
    private var content: String = ""
    private var hint: String = ""
    // -1, or any value up to 0, leaves input unlimited; only a positive value installs a
    // LengthFilter in onCreate.
    private var maxLength = -1

    private var sendListener: ((String)->Unit)? = null
    private var receiveListener: ((String)->Unit)? = null

    // set once send was clicked, so dismissing does not report the text as not sent
    private var sendClicked: Boolean = false

    // created on first use in onCreate, where the dialog registers itself; onDismiss removes it
    // again.
    private val keyboardWatcher by lazy { SoftKeyboardWatcher(this@ContentEditDialog, context) }

    fun onReceiveContentNotSend(l: (String) -> Unit) {
        this.receiveListener = l
    }

    fun onReceiveContent(l: (String)->Unit){
        this.sendListener = l
    }

    // only has effect if called before the dialog is shown, because onCreate reads these fields.
    fun with(content: String = "", hint: String = "", maxLength: Int = -1){
        this.content = content
        this.hint = hint
        this.maxLength = maxLength
    }

    override fun getImplLayoutId() = R.layout.common_layout_content_edit_dialog

    override fun onCreate() {
        mEtContent.setText(content)
        mEtContent.hint = this.hint
        // the filter is set after setText, so it limits later typing; the cursor then goes to the
        // end of the preset text, e.g. after the fifth character for "hello".
        if(maxLength > 0){
            mEtContent.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }

        mEtContent.setSelection(content.length)

        mTvSend.setOnClickListener {
            // an empty field shows a toast and keeps the dialog open; a field of only spaces
            // passes this check and is sent as an empty string after trim.
            if (mEtContent.text.isNullOrEmpty()) {
                ToastUtils.getToast().setText("请输入内容")
                ToastUtils.getToast().show()
                return@setOnClickListener
            }
            // must be set before dismissing, because onDismiss reads it to skip the not-sent
            // callback.
            sendClicked = true

            dismissWith {
                sendListener?.invoke(mEtContent.text.toString().trim())
            }
        }
        keyboardWatcher.addListener(this)
    }

    override fun onSoftKeyboardClosed() {
        // closing the keyboard closes the dialog too; alpha 0 hides it at once, and the isDismiss
        // check avoids dismissing twice.
        if(!isDismiss()){
            alpha = 0f
            dismiss()
        }
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        alpha = 1f
    }

    override fun onDismiss() {
        KeyboardUtils.hideKeyboard(this, mEtContent)
        keyboardWatcher.removeListener(this)
        // e.g. with "  draft " in the field and no send, the not-sent listener gets "draft".
        if (!sendClicked) {
            receiveListener?.invoke(mEtContent.text.toString().trim())
        }
    }
}
