// Stand-in for OkRx2 (com.lzy.okrx2, not served): each subscription runs the request once, on the
// subscribing thread, over HTTP: a successful Response is emitted and the stream completes; a failed one
// ends the stream with its error (network, HTTP status, or what the converter threw). Disposing cancels the
// HTTP call.
package com.lzy.okrx2.observable;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public final class CallExecuteObservable<T> extends Observable<Response<T>> {

    private final Call<T> originalCall;

    public CallExecuteObservable(Call<T> originalCall) {
        this.originalCall = originalCall;
    }

    @Override
    protected void subscribeActual(Observer<? super Response<T>> observer) {
        Call<T> call = originalCall.clone();
        CallDisposable disposable = new CallDisposable(call);
        observer.onSubscribe(disposable);
        if (disposable.isDisposed()) return;
        Response<T> response;
        try {
            response = call.execute();
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            if (disposable.isDisposed()) RxJavaPlugins.onError(t);
            else observer.onError(t);
            return;
        }
        if (disposable.isDisposed()) return;
        if (response.isSuccessful()) {
            observer.onNext(response);
            if (!disposable.isDisposed()) observer.onComplete();
        } else {
            observer.onError(response.getException());
        }
    }

    private static final class CallDisposable implements Disposable {
        private final Call<?> call;

        CallDisposable(Call<?> call) {
            this.call = call;
        }

        @Override
        public void dispose() {
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return call.isCanceled();
        }
    }
}
