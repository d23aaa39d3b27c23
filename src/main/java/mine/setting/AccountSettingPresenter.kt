/*
 * Runs the account update and logout requests for the settings screen. Each is bound to the view's
 * lifecycle and passed through SchedulerTransformer, then reported through a LoadingObserver. That
 * observer calls the view's success callback or shows the failure message. For updates,
 * AccountCacheUpdater saves the account locally before the view hears of success.
 */
package mine.setting

import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.Account
import app.mvp.BasePresenter
import app.lib.net.SchedulerTransformer
import app.presenter.observer.LoadingObserver
import java.io.File

class AccountSettingPresenter(view: AccountSettingContract.View) : BasePresenter<AccountSettingContract.Model, AccountSettingContract.View>(view),
        AccountSettingContract.Presenter {
    override fun provideModel(): AccountSettingContract.Model = AccountSettingModel()

    override fun updateUserInfo(account: Account, headFile: File?) {
        // The save runs for each response the model emits, ahead of onSuccess, without reading
        // that response. The saved account already holds any new headUrl, since the model set that
        // field on this same object.
        model.updateUserInfo(account, headFile)
                .doOnNext(AccountCacheUpdater(account))
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<ApiResult>(view) {
                    override fun onSuccess(response: Response<ApiResult>) {
                        view.updateUserInfoSuccess()
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    /**
     * Logout reports only success or a message; no local account data is touched here.
     */
    override fun logout() {
        model.logout()
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<ApiResult>(view) {
                    override fun onSuccess(response: Response<ApiResult>) {
                        view.logoutSuccess()
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }
}
