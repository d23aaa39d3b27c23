/*
 * Drives the private-message screen: each method starts a model request, keeps it running until
 * the view's ON_DESTROY event, applies SchedulerTransformer and routes the result to the view.
 * Loading a page goes through a LoadingObserver built with the view, while sending uses a plain
 * ResponseObserver.
 */
package account.user.message

import com.tormeto.alnenor.model.mine.UserMessageList
import androidx.lifecycle.Lifecycle
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response

class UserMessageListPresenter(view: UserMessageListContract.View) :
    BasePresenter<UserMessageListContract.Model, UserMessageListContract.View>(view),
    UserMessageListContract.Presenter {

    /**
     * isRefresh is never sent to the model; the observer captures it and hands it to the view with
     * the result. For example, (42, 2, 20, false) requests pageNo 2 with pageSize 20 and delivers
     * the body together with false.
     */
    override fun obtainUserMessageList(toUserId: Long,
                                       pageNo: Int,
                                       pageSize: Int,
                                       isRefresh: Boolean) {
        model.requestUserMessageList(toUserId, pageNo, pageSize)
            .compose(view.lifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<UserMessageList>(view) {
                override fun onSuccess(response: Response<UserMessageList>) {
                    view.obtainUserMessageListSuccess(response.body(), isRefresh)
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun sendMessageToUser(receiveUserId: Long, message: String) {
        model.sendMessageToUser(receiveUserId = receiveUserId, message = message)
            .compose(view.lifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .compose(SchedulerTransformer())
            .subscribe(object : ResponseObserver<UserMessageList.MessageList>() {
                override fun onSuccess(response: Response<UserMessageList.MessageList>) {
                    view.sendMessageToUserSuccess(response.body())
                }

                // A failed send calls both view methods in order: showMessage with the error text
                // first, then sendMessageToUserFailure with the original message text rather than
                // the error.
                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                    view.sendMessageToUserFailure(message)
                }
            })
    }

    override fun provideModel(): UserMessageListModel {
        return UserMessageListModel()
    }
}
