package app.network.api

import d.o.a.m.f_2
import f.a.b0

/**
 * Only unblocking is declared here, and its result payload is typed Any.
 */
interface BlockApi {
    /**
     * 解除拉黑
     */
    fun removeBlock(userId: Long): b0<f_2<Any>>
}
