/*
 * Shows a modal confirm popup explaining why permissions are needed, so the user decides whether
 * the pending runtime permission request continues or stops.
 */
package app.lib.util

import android.content.Context
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener

class RuntimeRationale : Rationale<List<String>> {
    /**
     * Back presses and outside touches are disabled, so the popup closes only through its confirm
     * or cancel button.
     */
    override fun showRationale(context: Context, data: List<String>, executor: RequestExecutor) {
        // The confirm listener continues the request through executor; the cancel listener
        // cancels it.
        XPopup.Builder(context).let { dialog ->
            dialog.dismissOnBackPressed(false).dismissOnTouchOutside(false).asConfirm("提示", "有部分权限未申请，需要申请权限让应用继续", ExecuteListener(executor), OnCancelListener { executor.cancel() }).show()
        }

    }
}
