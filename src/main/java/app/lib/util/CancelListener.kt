package app.lib.util

import com.lxj.xpopup.interfaces.OnCancelListener

/**
 * Adapts a lambda to OnCancelListener, so onCancel simply runs the action.
 */
class CancelListener(private val action: () -> Unit) : OnCancelListener {
    override fun onCancel() {
        action.invoke()
    }
}
