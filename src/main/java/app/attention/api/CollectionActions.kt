package app.attention.api

import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import com.alnenor.R
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.ui.base.BaseMvpFragment
import com.lzy.okgo.model.Response

/**
 * One instance is shared by every fragment and created on first use.
 */
private val sCollectionService by lazy {
    CollectionRemote()
}

/**
 * 收藏文章
 */
fun BaseMvpFragment<*>.collectionArticle(sourceId: Long, collectionSuccess: () -> Unit) = collection(sourceId, 2, collectionSuccess)

/**
 * 收藏探索页面内容
 */
fun BaseMvpFragment<*>.collectionDiscoverContent(sourceId: Long, collectionSuccess: () -> Unit) = collection(sourceId, 1, collectionSuccess)

/**
 * The loading dialog is hidden on both outcomes, before the success callback runs or the failure
 * message is shown.
 */
fun BaseMvpFragment<*>.unCollection(sourceId: Long, unCollectionSuccess: () -> Unit) {
    showLoadingDialog()
    sCollectionService.getFollowers(sourceId)
        .compose(lifecycleProvider()
            .bindToLifecycle())
        .compose(SchedulerTransformer())
        .subscribe(object : ResponseObserver<ApiResult>() {
            override fun onSuccess(response: Response<ApiResult>) {
                hideLoadingDialog(null)
                unCollectionSuccess()
            }

            override fun onFailure(e: Throwable, msg: String) {
                hideLoadingDialog(null)
                showMessage(msg)
            }
        })
}
fun BaseMvpFragment<*>.collection(sourceId: Long, source: Int, collectionSuccess: () -> Unit) {
    showLoadingDialog()
    sCollectionService.getFollowersPage(sourceId, source)
        .compose(lifecycleProvider()
            .bindToLifecycle())
        .compose(SchedulerTransformer())
        .subscribe(object : ResponseObserver<ApiResult>() {
            override fun onSuccess(response: Response<ApiResult>) {
                // The toast appears before the dialog closes and before collectionSuccess runs.
                ToastUtils.show(R.string.collection_success)
                hideLoadingDialog(null)
                collectionSuccess()
            }

            // Failure only closes the dialog and shows no message.
            override fun onFailure(e: Throwable, msg: String) {
                hideLoadingDialog(null)
            }
        })

}

/**
 * Each call lowers the count by one with no lower bound, so run it once per successful removal.
 */
fun DiscoverContent.unCollectionSuccess() {
    //更新收藏信息
    isCollection = false
    collectionCount--
}

/**
 * Each call raises the count by one, so run it once per successful collection.
 */
fun DiscoverContent.collectionSuccess() {
    //更新收藏信息
    isCollection = true
    collectionCount++
}
