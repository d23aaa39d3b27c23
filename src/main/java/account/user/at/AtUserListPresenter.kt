package account.user.at

import com.tormeto.alnenor.model.mine.AtUserList
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import d.o.a.m.f_2

class AtUserListPresenter(view: AtUserListContract.View) :
    BasePresenter<AtUserListContract.Model, AtUserListContract.View>(view), AtUserListContract.Presenter {

    override fun obtainAtUserList() {
        model.requestAtUserList()
            .b(model.requestAttentionList(), AtUserListZipper())
            .a(view.lifecycleProvider().b())
            .a(SchedulerTransformer())
            .a(object : LoadingObserver<AtUserList>(view) {
                override fun onSuccess(response: f_2<AtUserList>) {
                    view.obtainAtUserListSuccess(response.a())
                }

                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    /**
     * Returns the concrete AtUserListModel type, which still satisfies the contract's Model.
     */
    override fun provideModel(): AtUserListModel {
        return AtUserListModel()
    }
}
