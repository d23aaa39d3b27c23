/*
 * Loads paged following and fan lists for a relation view. Each call asks the model for an
 * observable, binds it to the view's lifecycle and applies the shared scheduler transformer. It
 * then hands success or failure back to the view.
 */
package account.relation

import com.tormeto.alnenor.model.mine.AttentionList
import com.tormeto.alnenor.model.mine.FansList
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response

class RelationPresenter(view: RelationContract.View)
  :BasePresenter<RelationContract.Model,RelationContract.View>(view),RelationContract.Presenter{

  override fun provideModel(): RelationContract.Model =RelationModel()

  override fun obtainAttentionList(userId: Long?,pageNo: Int, pageSize: Int, isRefresh: Boolean) {
    // The lifecycle binding is composed before the scheduler transformer, and the subscription is
    // not kept, so repeated calls run independently.
    model.fetchAttentionList(userId,pageNo, pageSize)
      .compose(view.lifecycleProvider().bindToLifecycle())
      .compose(SchedulerTransformer())
      .subscribe(object : LoadingObserver<AttentionList>(view) {
        override fun onSuccess(response: Response<AttentionList>) {
          // isRefresh is not read here; it goes unchanged to the view along with the response body
          // as-is.
          view.obtainAttentionListSuccess(response.body(), isRefresh)
        }

        // Only the message text reaches the view; the throwable is dropped.
        override fun onFailure(e: Throwable, msg: String) {
          view.showMessage(msg)
        }

      })
  }

  override fun obtainFansList(pageNo: Int, pageSize: Int, isRefresh: Boolean) {
    model.fetchFansList(pageNo, pageSize)
      .compose(view.lifecycleProvider().bindToLifecycle())
      .compose(SchedulerTransformer())
      .subscribe(object : LoadingObserver<FansList>(view) {
        override fun onSuccess(response: Response<FansList>) {
          view.obtainFansListSuccess(response.body(), isRefresh)
        }

        override fun onFailure(e: Throwable, msg: String) {
          view.showMessage(msg)
        }

      })
  }


}
