package app.attention.api

import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.ui.base.BaseMvpFragment
import d.o.a.m.f_2

private val sDeleteContentService by lazy {
    ShareRemote()
}

/**
 * The loading dialog closes on both outcomes. deleteSuccess runs only on success, and a failure
 * shows the server message instead.
 */
fun BaseMvpFragment<*>.deleteMineShareContent(shareId: Long, deleteSuccess: () -> Unit) {
    showLoadingDialog()
    sDeleteContentService.getFavorite(shareId)
        .a(lifecycleProvider()
            .b())
        .a(SchedulerTransformer())
        .a(object : ResponseObserver<ApiResult>() {
            override fun onFailure(e: Throwable, msg: String) {
                hideLoadingDialog(null)
                showMessage(msg)
            }

            override fun onSuccess(response: f_2<ApiResult>) {
                hideLoadingDialog(null)
                deleteSuccess()
            }

        })
}
