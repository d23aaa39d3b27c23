package app.lib.util

import com.yanzhenjie.permission.RequestExecutor
import d.n.c.h.c_2

/**
 * Forwards c_2's callback a() to executor.execute(), continuing the pending permission request.
 */
class ExecuteListener(private val executor: RequestExecutor) : c_2 {
    override fun a() {
        executor.execute()
    }
}
