/*
 * provides a single shared builder for ContentEditDialog: callers chain with(), onReceiveContent
 * and onReceiveContentNotSend on getInstance(), then call start. Each start builds and shows a new
 * dialog. Settings and listeners live on the one instance and carry over to later start calls
 * until replaced.
 */
package app.ui.dialog

import android.content.Context
import com.lxj.xpopup.XPopup

class ContentEditHelper private constructor() {
    companion object {
        fun getInstance() = Holder.helper
    }

    /**
     * Holder is initialized on first access through getInstance, so one helper exists per process.
     */
    private object Holder {
        val helper = ContentEditHelper()
    }

    private var receiveListener: ((String) -> Unit)? = null
    private var receiveNotSendListener: ((String) -> Unit)? = null
    private var content = ""
    private var hint = ""
    private var maxLength: Int = -1

    private var dialog: ContentEditDialog? = null

    fun onReceiveContent(l: (String)->Unit): ContentEditHelper {
        receiveListener = l
        return this
    }

    fun onReceiveContentNotSend(l: (String)->Unit): ContentEditHelper{
        receiveNotSendListener = l
        return this
    }

    fun with(content: String = "", hint: String= "", maxLength: Int = -1): ContentEditHelper{
        this.content = content
        this.hint =hint
        this.maxLength = maxLength
        return this
    }

    fun start(context: Context, hasShadowBg: Boolean = true){
        dialog = ContentEditDialog(context)
        dialog!!.with(content, hint, maxLength)
        // these lambdas read the helper's listeners only when invoked, so a listener replaced
        // after start is the one called.
        dialog!!.onReceiveContent {
            receiveListener?.invoke(it)
        }
        dialog!!.onReceiveContentNotSend{
            receiveNotSendListener?.invoke(it)
        }
        XPopup.Builder(context)
            .autoOpenSoftInput(true)
            .hasShadowBg(hasShadowBg)
            .asCustom(dialog)
            .show()
        // only the helper's reference is cleared; the shown popup keeps the dialog, and the next
        // start builds a fresh one.
        dialog = null
    }
}
