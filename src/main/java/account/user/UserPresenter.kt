/*
 * Loads one user's Account for the view: obtainUserInfo asks the model built by provideModel,
 * binds the stream to the view's lifecycle, applies SchedulerTransformer and routes the outcome to
 * the view.
 */
package account.user

import com.tormeto.alnenor.model.mine.Account
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import com.lzy.okgo.model.Response

class UserPresenter(view: UserContract.View) :
    BasePresenter<UserContract.Model, UserContract.View>(view), UserContract.Presenter {

    override fun obtainUserInfo(userId: Long) {
        model.requestUserInfo(userId)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : ResponseObserver<Account>() {
                override fun onSuccess(response: Response<Account>) {
                    view.obtainUserInfoSuccess(response.body())
                }

                // On failure the view only gets the message text, and obtainUserInfoSuccess is not
                // called.
                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun provideModel(): UserContract.Model {
        return UserModel()
    }
}
