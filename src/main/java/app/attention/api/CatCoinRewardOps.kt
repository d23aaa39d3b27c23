/*
 * Sends a cat coin reward for a dynamic from a fragment through one lazily created service. A
 * loading dialog is shown by default. On success it shows a toast, hides the dialog and runs the
 * callback. On failure it hides the dialog and shows the server's message.
 */
package app.attention.api

import com.alnenor.R
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.ui.base.BaseMvpFragment
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import com.lzy.okgo.model.Response

private val sCatCoinRewardService: CatCoinRewardService by lazy {
    CatCoinRewardService()
}

fun BaseMvpFragment<*>.catCoinReward(dynamicId: Long,dynamicUserId:Long, awardCoinCount:Int, showLoading: Boolean = true,  catCoinRewardSuccess: () -> Unit) {
    // showLoading defaults to true here, the opposite of the follow helpers.
    if (showLoading) showLoadingDialog()
   // The dynamic id, its owner's id and the coin count are passed straight through, with no check
   // on the count.
   sCatCoinRewardService.getActivityList(dynamicId,dynamicUserId, awardCoinCount)
            .compose(lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : ResponseObserver<Any>() {
                override fun onSuccess(response: Response<Any>) {
                    ToastUtils.show(R.string.cat_reward_success)
                    hideLoadingDialog(null)
                    catCoinRewardSuccess.invoke()
                }

                override fun onFailure(e: Throwable, msg: String) {
                    hideLoadingDialog(null)
                    showMessage(msg)
                }
            })
}
