/*
 * Connects the authentication view to AuthModel through three calls that share one pattern. Each
 * takes the model's Observable, binds it to the view's lifecycle, applies SchedulerTransformer,
 * and subscribes with a LoadingObserver tied to the view. Failures show the description as a
 * message. Successes pass the response body to the matching view callback.
 */
package mine.auth

import android.content.Context
import app.lib.net.SchedulerTransformer
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.AuthBean
import app.mvp.BasePresenter
import java.io.File

class AuthPresenter(view: AuthContract.View) : BasePresenter<AuthContract.Model, AuthContract.View>(view), AuthContract.Presenter{

    override fun provideModel(): AuthContract.Model {
        return AuthModel()
    }

    override fun obtainAuthInfo() {
        // bindToLifecycle comes first in the chain, so the request is disposed when the view's
        // lifecycle ends.
        model.obtainAuthInfo()
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<AuthBean>(view){
                    override fun onFailure(t: Throwable, desc: String) {
                        view.showMessage(desc)
                    }

                    override fun onSuccess(t: Response<AuthBean>) {
                        view.obtainAuthInfoSuccess(t.body())
                    }
                })
    }

    override fun saveAuthInfo(authInfo: AuthBean) {
        model.saveAuthInfo(authInfo)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<ApiResult>(view){
                    override fun onFailure(t: Throwable, desc: String) {
                            view.showMessage(desc)
                    }

                    override fun onSuccess(t: Response<ApiResult>) {
                        // Only a success signal is sent, and the ApiResult body is not read.
                        view.saveAuthInfoSuccess()//提交审核资料成功
                    }
                })
    }

    /**
     * front is never given to the model. The closure keeps it and returns it to the view with the
     * uploaded url, so the view can tell which side of the card the url belongs to.
     */
    override fun uploadIdCard(context: Context, idCardFile: File, front: Boolean) {
        model.uploadIdCard(context, idCardFile)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<String>(view){
                    override fun onFailure(t: Throwable, desc: String) {
                        view.showMessage(desc)
                    }

                    override fun onSuccess(t: Response<String>) {
                        // The body is the string that FrontResponseMapper wrapped in AuthModel.
                        view.uploadIdCardSuccess(t.body(), front)
                    }
                })
    }
}
