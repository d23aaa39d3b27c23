/*
 * Subscribes to OkGo Response streams and funnels every result into two callbacks. onNext sends a
 * successful response that has a body to onSuccess and routes other cases through onError. onError
 * maps each exception type to a user-facing message and passes both to onFailure.
 */
package app.lib.net

import app.lib.util.Logger
import com.lzy.okgo.model.Response
import com.lzy.okgo.exception.HttpException
import com.lzy.okgo.exception.StorageException
import com.tormeto.alnenor.model.ApiResponseError
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 统一网络请求结果返回错误
 */
abstract class ResponseObserver<T> : Observer<Response<T>> {

    override fun onSubscribe(d: Disposable) {
    }

    /**
     * An unsuccessful response or an empty body is turned into an exception and handled by
     * onError, so onSuccess only ever sees a non-null body.
     */
    override fun onNext(response: Response<T>) {
        if (response.isSuccessful) {
            if (response.body() != null) {
                onSuccess(response)
            } else {
                onError(NullPointerException("网络请求返回数据为空"))
            }
        } else {
            onError(HttpException("网络请求出现错误"))
        }
    }

    override fun onError(e: Throwable) {
        val message = e.message ?: ""
        Logger.info(javaClass.name + " onError message -> " + message)
        // ApiResponseError is matched first so that the server's own error message is shown. Any
        // unmatched type falls back to the exception message, or to an empty string when the
        // exception has none.
        when (e) {
            is ApiResponseError -> {
                onFailure(e, e.msg)
            }
            is NullPointerException -> {
                onFailure(e, message)
            }
            is UnknownHostException, is ConnectException -> {
                onFailure(e, "网络连接失败，请连接网络")
            }
            is SocketTimeoutException -> {
                onFailure(e, "网络请求超时")
            }
            is HttpException -> {
                onFailure(e, "系统错误")
            }
            is SecurityException, is StorageException -> {
                onFailure(e, "sd卡不存在或者没有权限")
            }
            else -> {
                onFailure(e, message)
            }
        }
        e.printStackTrace()
    }

    override fun onComplete() {

    }

    abstract fun onFailure(e: Throwable, msg: String)

    abstract fun onSuccess(o: Response<T>)

}
