/*
 * Declares a single call that unblocks a user, returning an Observable.
 */
package app.network.api

import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface BlockApi {
    /**
     * 解除拉黑
     */
    fun removeBlock(userId: Long): Observable<Response<Any>>
}
