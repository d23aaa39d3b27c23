/*
 * Runs the invite-answer flow: loading pages of invitable users and sending invites through
 * InviteAnswerModel. Each stream is bound to the view's lifecycle and run through
 * SchedulerTransformer. Both calls use LoadingObserver and show the failure message on error.
 */
package app.qa.invite

import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.tormeto.alnenor.model.qa.InviteUserList
import com.lzy.okgo.model.Response

/**
 * 邀请回答P
 */
class InviteAnswerPresenter(view: InviteAnswerContract.View) : BasePresenter<InviteAnswerContract.Model, InviteAnswerContract.View>(view),
    InviteAnswerContract.Presenter {

    override fun provideModel(): InviteAnswerContract.Model {
        return InviteAnswerModel()
    }

    override fun obtainInviteUserList(questionId: Long, nickName: String?, page: Int) {
        model.obtainInviteUserList(questionId, nickName, page)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<InviteUserList>(view) {
                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }

                override fun onSuccess(response: Response<InviteUserList>) {
                    view.obtainInviteUserListSuccess(response.body())
                }
            })
    }

    /**
     * position is never sent to the server. It is captured by the observer and handed to
     * inviteAnswerSuccess, identifying which list entry the invite came from.
     */
    override fun inviteAnswer(questionId: Long, inviteesId: Long, position: Int) {
        model.inviteAnswer(questionId, inviteesId)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<Any>(view) {
                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }

                // The Any body is ignored; only the fact that the call succeeded is reported.
                override fun onSuccess(response: Response<Any>) {
                    view.inviteAnswerSuccess(position)
                }
            })
    }

}
