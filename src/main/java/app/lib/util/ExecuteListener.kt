package app.lib.util

import com.yanzhenjie.permission.RequestExecutor
import com.lxj.xpopup.interfaces.OnConfirmListener

/**
 * Forwards OnConfirmListener's onConfirm() to executor.execute(), continuing the pending permission request.
 */
class ExecuteListener(private val executor: RequestExecutor) : OnConfirmListener {
    override fun onConfirm() {
        executor.execute()
    }
}
