/*
 * Runs the message center requests. Each method binds the model's Observable to the view's
 * lifecycle until ON_DESTROY and applies SchedulerTransformer. It then subscribes an observer that
 * hands the response body to the matching view callback, or the failure text to showMessage. Each
 * call starts a new, independent subscription and nothing is kept between calls, so overlapping
 * calls for the same page each deliver a result. The three loading requests use LoadingObserver
 * built with the view, while deleteChat uses ResponseObserver, which is not given the view.
 */
package mine.message

import androidx.lifecycle.Lifecycle
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.MessageCenter
import com.tormeto.alnenor.model.mine.PersonalMessageList
import com.tormeto.alnenor.model.mine.SystemMessageList
import app.mvp.BasePresenter
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.presenter.observer.LoadingObserver

class MessageCenterPresenter(view: MessageCenterContract.View) : BasePresenter<MessageCenterContract.Model, MessageCenterContract.View>(view),
        MessageCenterContract.Presenter {
    /**
     * Supplies the model that the methods below use as model.
     */
    override fun provideModel(): MessageCenterModel = MessageCenterModel()


    override fun obtainSystemMessage(pageNo: Int, pageSize: Int, isRefresh: Boolean) {
        // The stream ends at ON_DESTROY, so a response arriving after the view is destroyed
        // reaches neither onSuccess nor onFailure.
        model.obtainSystemMessage(pageNo, pageSize)
                .compose(view.lifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<SystemMessageList>(view) {
                    // isRefresh is captured from the call, not read from the response: a
                    // pull-to-refresh with pageNo 1 and isRefresh true is reported back with true.
                    override fun onSuccess(response: Response<SystemMessageList>) {
                        view.obtainSystemMessageSuccess(response.body(), isRefresh)
                    }

                    // Only msg is shown and e is dropped, so the view gets the text alone.
                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    override fun obtainPersonalMessage(messageType: Int, pageNo: Int, pageSize: Int, isRefresh: Boolean) {
        // Same flow as the system list, with messageType added to the model call.
        model.obtainPersonalMessage(messageType, pageNo, pageSize)
                .compose(view.lifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<PersonalMessageList>(view) {
                    override fun onSuccess(response: Response<PersonalMessageList>) {
                        view.obtainPersonalMessageSuccess(response.body(), isRefresh)
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    override fun obtainMessageInfo() {
        model.obtainMessageInfo()
                .compose(view.lifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<MessageCenter>(view) {
                    override fun onSuccess(response: Response<MessageCenter>) {
                        // There is no page or refresh flag here, because the whole message center
                        // summary comes in one response.
                        view.obtainMessageInfoSuccess(response.body())
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    override fun deleteChat(id: Int) {
        model.deleteChat(id)
                .compose(view.lifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<ApiResult>() {
                    // Success is reported whenever onSuccess runs; the ApiResult body is not read.
                    override fun onSuccess(response: Response<ApiResult>) {
                        view.deleteChatSuccess()
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                       view.showMessage(msg)
                    }
                })
    }
}
