/*
 * Loads the @-user list together with the attention list: zipWith pairs one emission from each
 * request, and AtUserListZipper merges them into a single Response<AtUserList> before lifecycle
 * binding and scheduling.
 */
package account.user.at

import com.tormeto.alnenor.model.mine.AtUserList
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response

class AtUserListPresenter(view: AtUserListContract.View) :
    BasePresenter<AtUserListContract.Model, AtUserListContract.View>(view), AtUserListContract.Presenter {

    override fun obtainAtUserList() {
        // Because of zipWith, the view gets success only after both requests emit; if either one
        // fails, the zipped stream errors and onFailure reports it.
        model.requestAtUserList()
            .zipWith(model.requestAttentionList(), AtUserListZipper())
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<AtUserList>(view) {
                override fun onSuccess(response: Response<AtUserList>) {
                    view.obtainAtUserListSuccess(response.body())
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    override fun provideModel(): AtUserListModel {
        return AtUserListModel()
    }
}
