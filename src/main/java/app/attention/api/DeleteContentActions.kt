package app.attention.api

import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.ui.base.BaseMvpFragment
import com.lzy.okgo.model.Response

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
        .compose(lifecycleProvider()
            .bindToLifecycle())
        .compose(SchedulerTransformer())
        .subscribe(object : ResponseObserver<ApiResult>() {
            override fun onFailure(e: Throwable, msg: String) {
                hideLoadingDialog(null)
                showMessage(msg)
            }

            override fun onSuccess(response: Response<ApiResult>) {
                hideLoadingDialog(null)
                deleteSuccess()
            }

        })
}
