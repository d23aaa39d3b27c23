package app.lib.util

import android.content.Context
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import com.lxj.xpopup.XPopup

class RuntimeRationale : Rationale<List<String>> {
    override fun showRationale(context: Context, data: List<String>, executor: RequestExecutor) {
        // The dialog's only listener continues the request through executor; the other listener
        // slot gets null.
        XPopup.Builder(context).let { dialog ->
            dialog.dismissOnBackPressed(false).dismissOnTouchOutside(false).asConfirm("提示", "有部分权限未申请，需要申请权限让应用继续", ExecuteListener(executor), null).show()
        }

    }
}
