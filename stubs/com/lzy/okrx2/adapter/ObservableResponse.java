// Stand-in for OkRx2 (com.lzy.okrx2, not served): a request as an RxJava 2 Observable that emits the whole
// Response; see CallExecuteObservable.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.observable.CallExecuteObservable;

import io.reactivex.Observable;

public class ObservableResponse<T> implements CallAdapter<T, Observable<Response<T>>> {

    @Override
    public Observable<Response<T>> adapt(Call<T> call) {
        return new CallExecuteObservable<>(call);
    }
}
