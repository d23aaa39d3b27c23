/*
 * Runs a publish request for the view: it asks the model for the upload-then-publish stream,
 * applies the shared scheduler transformer, binds the stream to the view's lifecycle and reports
 * through a loading observer.
 */
package app.publish

import android.content.Context
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult

class PublishQuestionPresenter(view: PublishQuestionContract.View) :
    BasePresenter<PublishQuestionContract.Model, PublishQuestionContract.View>(view),
    PublishQuestionContract.Presenter {

    public override fun provideModel(): PublishQuestionContract.Model {
        return PublishQuestionModel()
    }

    override fun publishQuestion(context: Context, title: CharSequence, content: CharSequence, atUserList: String?) {
        model.publishQuestion(context, title, content,atUserList)
            .compose(SchedulerTransformer<Response<ApiResult>>())
            .compose(view.lifecycleProvider().bindToLifecycle<Response<ApiResult>>())
            .subscribe(object : LoadingObserver<ApiResult>(view) {
                // The response body is not read; the view is only told that publishing finished.
                override fun onSuccess(response: Response<ApiResult>) {
                    view.publishQuestionSuccess()
                }

                // Failures reach the user only as the message text, which the view shows as given.
                override fun onFailure(e: Throwable, msg: String) {
                    view.showMessage(msg)
                }
            })
    }
}
