/*
 * Fragment extensions run the cat service requests from CatServiceImpl and choose which success
 * callback to call. Each binds to the fragment's lifecycle and applies SchedulerTransformer. On
 * failure each only shows the message, with no loading dialog or toast anywhere. The collect and
 * open/close helpers read the same item field again at response time to pick the callback. The
 * item must stay unchanged until the response arrives for that choice to match the operate value
 * that was sent.
 */
package app.attention.api

import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.tormeto.alnenor.ui.base.BaseMvpFragment
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import com.lzy.okgo.model.Response

/**
 * Created lazily and shared by all three helpers.
 */
private val sCatService: CatServiceImpl by lazy {
    CatServiceImpl()
}

/**
 * 收藏服务操作 收藏/取消
 */
fun BaseMvpFragment<*>.catServiceCollectOperate(catService: CatServiceItem, collectionSuccess: () -> Unit, unCollectionSuccess: () -> Unit) {
    sCatService.updateCatService(catService)
            .compose(lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : ResponseObserver<ApiResult>() {

                override fun onFailure(e: Throwable, msg: String) {
                    showMessage(msg)
                }

                override fun onSuccess(response: Response<ApiResult>) {
                    // isCollection 0 means operate 1 was sent, so collectionSuccess runs. With
                    // isCollection 1, operate 2 was sent and unCollectionSuccess runs.
                    if (catService.isCollection == 0) collectionSuccess.invoke()
                    else unCollectionSuccess.invoke()
                }
            })
}

/**
 * 服务操作 关闭/打开
 */
fun BaseMvpFragment<*>.catServiceOpenOrCloseOperate(catService: CatServiceItem, closeSuccess: () -> Unit, openSuccess: () -> Unit) {
    sCatService.deleteCatService(catService)
            .compose(lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : ResponseObserver<ApiResult>() {
                override fun onFailure(e: Throwable, msg: String) {
                    showMessage(msg)
                }

                override fun onSuccess(response: Response<ApiResult>) {
                    // status 1 sent operate 2 and leads to closeSuccess, while any other status
                    // sent 1 and leads to openSuccess.
                    if (catService.status == 1) closeSuccess.invoke()
                    else openSuccess.invoke()
                }
            })
}


/**
 * 领养服务 取消领养操作
 */
fun BaseMvpFragment<*>.fosterCancelOperate(fosterDetail: CatServiceItem, cancelSuccess: () -> Unit) {
    // The Any response is ignored, and cancelSuccess runs on every success without inspecting it.
    sCatService.addCatService(fosterDetail)
            .compose(lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : ResponseObserver<Any>() {
                override fun onFailure(e: Throwable, msg: String) {
                    showMessage(msg)
                }

                override fun onSuccess(response: Response<Any>) {
                    cancelSuccess.invoke()
                }
            })
}
