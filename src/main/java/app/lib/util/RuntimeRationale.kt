package app.lib.util

import android.content.Context
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import d.n.c.c_2.a_2

class RuntimeRationale : Rationale<List<String>> {
    override fun showRationale(context: Context, data: List<String>, executor: RequestExecutor) {
        // The dialog's only listener continues the request through executor; the other listener
        // slot gets null.
        a_2(context).let { dialog ->
            dialog.c(false).d(false).a("提示", "有部分权限未申请，需要申请权限让应用继续", ExecuteListener(executor), null).r()
        }

    }
}
