/*
 * Drives the me feature by taking each request from the model and forwarding its outcome to the
 * view. Every chain is bound to the view's lifecycle and passed through SchedulerTransformer
 * before it is subscribed, and a success hands the response body to the matching view callback.
 * Failures differ by method: system and user info show a message, sign failures are dropped, and
 * sign info reports null.
 */
package app.mine.me

import app.account.AccountManager
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.mine.SignInfo
import com.tormeto.alnenor.model.mine.SystemInfo
import com.lzy.okgo.model.Response
import io.reactivex.functions.Consumer

class MePresenter(view: MeContract.View) : BasePresenter<MeContract.Model, MeContract.View>(view), MeContract.Presenter {

    override fun provideModel(): MeContract.Model {
        return MeModel()
    }

    /**
     * A non-null systemInfo skips the network but still goes through the same chain; jumpFragment
     * reaches the view callback unchanged.
     */
    override fun obtainSystemInfo(systemInfo: SystemInfo?, jumpFragment: Boolean) {
        model.requestSystemInfo(systemInfo)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<SystemInfo>() {
                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }

                    override fun onSuccess(t: Response<SystemInfo>) {
                        view.obtainSystemInfoSuccess(t.body(), jumpFragment)
                    }
                })
    }

    override fun obtainUserInfo() {

        // A stored account is shown at once with fromCache true, so the view can get two calls:
        // this one, then the network result with fromCache false.
        val account = AccountManager.getInstance().account
        if (account != null) {
            view.obtainUserInfoSuccess(account, true)
        }

        // doOnNext sits ahead of the lifecycle binding and schedulers, so each fetched account is
        // saved before onSuccess runs.
        model.requestUserInfo()
                .doOnNext(AccountSaver)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<Account>(view) {
                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }

                    override fun onSuccess(t: Response<Account>) {
                        view.obtainUserInfoSuccess(t.body(), false)
                    }
                })
    }

    // Stores the fetched account before it reaches the view.
    private object AccountSaver : Consumer<Response<Account>> {
        override fun accept(t: Response<Account>) {
            AccountManager.getInstance().saveAccount(t.body())
        }
    }

    override fun doSign() {
        model.requestSign()
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<SignInfo>() {
                    override fun onFailure(e: Throwable, msg: String) {
                        // Sign failures are not reported to the view.
                    }

                    override fun onSuccess(t: Response<SignInfo>) {
                        view.doSignSuccess(t.body())
                    }
                })
    }

    override fun obtainSignInfo() {
        model.requestSignInfo()
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<SignInfo>() {
                    // Reporting null on failure lets the view handle both outcomes in its one
                    // callback.
                    override fun onFailure(e: Throwable, msg: String) {
                        view.obtainSignInfoSuccess(null)
                    }

                    override fun onSuccess(t: Response<SignInfo>) {
                        view.obtainSignInfoSuccess(t.body())
                    }
                })
    }
}
