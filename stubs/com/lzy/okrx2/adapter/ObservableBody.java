// Stand-in for OkRx2 (com.lzy.okrx2, not served): a request as an RxJava 2 Observable that emits only the
// converted body; see CallExecuteObservable.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.observable.CallExecuteObservable;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {

    @Override
    public Observable<T> adapt(Call<T> call) {
        return new CallExecuteObservable<>(call).map(new Function<Response<T>, T>() {
            @Override
            public T apply(Response<T> response) {
                return response.body();
            }
        });
    }
}
