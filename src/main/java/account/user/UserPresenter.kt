package account.user

import com.tormeto.alnenor.model.mine.Account
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import d.o.a.m.f_2

class UserPresenter(view: UserContract.View) :
    BasePresenter<UserContract.Model, UserContract.View>(view), UserContract.Presenter {

    /**
     * Uses ResponseObserver, so unlike the list presenters the observer is not handed the view.
     */
    override fun obtainUserInfo(userId: Long) {
        model.requestUserInfo(userId)
            .a(view.lifecycleProvider().b())
            .a(SchedulerTransformer())
            .a(object : ResponseObserver<Account>() {
                override fun onSuccess(response: f_2<Account>) {
                    view.obtainUserInfoSuccess(response.a())
                }

                // Only msg is passed to the view; e is dropped here.
                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun provideModel(): UserContract.Model {
        return UserModel()
    }
}
