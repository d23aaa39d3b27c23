/*
 * Ties a view's loading indicator to an Rx subscription, staying abstract so subclasses handle
 * results.
 */
package app.presenter.observer

import app.lib.net.ResponseObserver
import app.mvp.BaseView
import io.reactivex.disposables.Disposable

abstract class LoadingObserver<T>(private val view: BaseView) : ResponseObserver<T>() {

    override fun onComplete() {
        super.onComplete()
        view.hideLoading()
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        view.showLoading()
    }

    /**
     * Both error and completion hide loading, since an Rx stream ends with exactly one of them.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        view.hideLoading()
    }

}
