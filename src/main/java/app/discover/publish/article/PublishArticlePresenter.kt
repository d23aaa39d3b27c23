/*
 * Runs the publish request for the view. The model's observable gets the scheduler transformer and
 * is bound to the view's lifecycle. A loading observer then reports success to the view or shows
 * the failure message.
 */
package app.discover.publish.article

import android.content.Context
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.tormeto.alnenor.model.ApiResult
import com.lzy.okgo.model.Response as HttpResponse

class PublishArticlePresenter(view: PublishArticleContract.View): BasePresenter<PublishArticleContract.Model, PublishArticleContract.View>(view), PublishArticleContract.Presenter {

    override fun provideModel(): PublishArticleContract.Model {
        return PublishArticleModel()
    }

    override fun publishArticle(context: Context, title: CharSequence, content: CharSequence, atUserList: String?) {

        model.publishArticle(context, title, content, atUserList)
            .compose(SchedulerTransformer())
            .compose(view.lifecycleProvider().bindToLifecycle())
            .subscribe(object : LoadingObserver<ApiResult>(view){
                override fun onSuccess(t: HttpResponse<ApiResult>) {
                    view.publishArticleSuccess()
                }

                // Both the image-upload and send errors from the model chain end up here.
                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }
}
