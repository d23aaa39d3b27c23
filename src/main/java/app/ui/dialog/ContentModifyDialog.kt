/*
 * Shows a bottom sheet for editing text. The setters only store fields that onCreate copies into
 * the edit field, so they must be called before the popup builds its view. Confirm refuses empty
 * input with a toast; otherwise it dismisses and passes the entered text to the listener.
 */
package app.ui.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.util.clicks
import com.alnenor.R
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.BottomPopupView

/**
 * 内容修改弹窗
 *
 */
internal class ContentModifyDialog(context: Context) : BottomPopupView(context) {

    private var content: String = ""

    /**
     * This is the fallback hint only; showContentModifyDialog always calls setHint, so its empty
     * default replaces this text.
     */
    private var hint: String = "请输入内容"

    private var confirmClickListener: ((String) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.common_layout_content_modify_dialog
    }

    override fun onCreate() {
        findViewById<AppCompatTextView>(R.id.mTvCancel).clicks {
            dismiss()
        }

        findViewById<AppCompatTextView>(R.id.mTvConfirm).clicks {
            // Null or empty text is refused, but text made only of spaces still passes.
            if (findViewById<AppCompatEditText>(R.id.mEtContent).text.isNullOrEmpty()) {
                ToastUtils.show("内容不得为空")
                return@clicks
            }
            dismissWith {
                // The text is read again here rather than captured at click time, and this runs
                // through dismissWith instead of immediately.
                confirmClickListener?.invoke(findViewById<AppCompatEditText>(R.id.mEtContent).text.toString())
            }
        }

        findViewById<AppCompatEditText>(R.id.mEtContent).hint = hint
        findViewById<AppCompatEditText>(R.id.mEtContent).setText(content)
        // This puts the cursor at the end of the prefilled text; for example, "abc" places it at
        // index 3.
        findViewById<AppCompatEditText>(R.id.mEtContent).setSelection(content.length)
    }

    fun setHint(hint: String): ContentModifyDialog {
        this.hint = hint
        return this
    }

    fun setContent(content: String): ContentModifyDialog {
        this.content = content
        return this
    }

    fun onConfirmClick(l: (String) -> Unit): ContentModifyDialog {
        this.confirmClickListener = l
        return this
    }
}
