/*
 * Extension functions let a fragment or any IView follow or unfollow a user, and let a fragment
 * block or unblock one, through one shared service. Each call builds an Observable from the
 * service and binds it to the caller's lifecycle. It then applies SchedulerTransformer and
 * subscribes a ResponseObserver. On success it runs the caller's callback, after a toast for
 * follow and unfollow. On failure it shows the error message instead. Fragment variants can show a
 * loading dialog and hide it on both branches, while IView variants never show one.
 */
package app.attention.api

import com.alnenor.R
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.ui.base.BaseMvpFragment
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.mvp.IView
import com.lzy.okgo.model.Response

/**
 * Created lazily on first use, then shared by every function in this file.
 */
private val sAttentionService: AttentionService by lazy {
    AttentionService()
}

fun BaseMvpFragment<*>.attention(userId:Long, showLoading: Boolean = false,   attentionSuccess: () -> Unit) {
    // showLoading defaults to false, yet hideLoadingDialog is still called on both branches
    // whether or not the dialog was shown.
    if (showLoading) showLoadingDialog()
    // Following goes through updateUserInfo with the target id, and bindToLifecycle ties the
    // subscription to the fragment's lifecycle.
    sAttentionService.updateUserInfo(userId)
        .compose(lifecycleProvider().bindToLifecycle())
        .compose(SchedulerTransformer())
        .subscribe(object : ResponseObserver<ApiResult>() {
            override fun onSuccess(response: Response<ApiResult>) {
                ToastUtils.show(R.string.attention_success)
                // The toast and the dialog dismissal both happen before the callback runs, so the
                // callback sees the dialog already hidden.
                hideLoadingDialog(null)
                attentionSuccess()
            }

            override fun onFailure(e: Throwable, msg: String) {
                hideLoadingDialog(null)
                showMessage(msg)
            }
        })
}

fun BaseMvpFragment<*>.cancelAttention(userId: Long, showLoading: Boolean = false,   cancelAttentionSuccess: () -> Unit) {
    if (showLoading) showLoadingDialog()
    // Unfollowing goes through getUserInfo with the same id, and the rest mirrors attention.
    sAttentionService.getUserInfo(userId)
        .compose(lifecycleProvider().bindToLifecycle())
        .compose(SchedulerTransformer())
        .subscribe(object : ResponseObserver<ApiResult>() {
            override fun onSuccess(response: Response<ApiResult>) {
                ToastUtils.show(R.string.cancel_attention_success)
                hideLoadingDialog(null)
                cancelAttentionSuccess()
            }

            override fun onFailure(e: Throwable, msg: String) {
                hideLoadingDialog(null)
                showMessage(msg)
            }
        })
}

/**
 * Sends the same follow request for an IView with no loading dialog, so failures surface only
 * through showMessage.
 */
fun IView.attention(userId: Long,   attentionSuccess: () -> Unit) {
    sAttentionService.updateUserInfo(userId)
            .compose(lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : ResponseObserver<ApiResult>() {
                override fun onFailure(e: Throwable, msg: String) {
                    showMessage(msg)
                }

                override fun onSuccess(response: Response<ApiResult>) {
                    ToastUtils.show(R.string.attention_success)
                    attentionSuccess.invoke()
                }
            })
}

fun IView.cancelAttention(userId: Long,   cancelAttentionSuccess: () -> Unit) {
    // Unfollow for an IView; no dialog is shown or hidden on either branch.
    sAttentionService.getUserInfo(userId)
        .compose(lifecycleProvider().bindToLifecycle())
        .compose(SchedulerTransformer())
        .subscribe(object : ResponseObserver<ApiResult>() {
            override fun onFailure(e: Throwable, msg: String) {
                showMessage(msg)
            }

            override fun onSuccess(response: Response<ApiResult>) {
                ToastUtils.show(R.string.cancel_attention_success)
                cancelAttentionSuccess.invoke()
            }
        })
}


/**
 * 用户屏蔽操作
 */
fun BaseMvpFragment<*>.shieldOperate(shieldUserId:Long, shieldOperate: Int,  shieldOperateSuccess: (shieldOperate:Int) -> Unit) {
    // Unlike follow and unfollow, this always shows the dialog, with no flag to turn it off.
    showLoadingDialog()
    // shieldOperate is sent unchanged and handed back to the success callback, so the caller
    // learns which operation finished; no toast is shown.
    sAttentionService.getUserInfoPage( shieldUserId,shieldOperate)
        .compose(lifecycleProvider().bindToLifecycle())
        .compose(SchedulerTransformer())
        .subscribe(object : ResponseObserver<ApiResult>() {
            override fun onSuccess(response: Response<ApiResult>) {
                hideLoadingDialog(null)
                shieldOperateSuccess.invoke(shieldOperate)
            }

            override fun onFailure(e: Throwable, msg: String) {
                hideLoadingDialog(null)
                showMessage(msg)
            }
        })
}
