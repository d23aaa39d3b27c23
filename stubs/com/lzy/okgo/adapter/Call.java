// Stand-in for OkGo 3.x (com.lzy.okgo, not served): one run of a request, synchronous or with a callback.
package com.lzy.okgo.adapter;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

public interface Call<T> {

    Response<T> execute();

    void execute(Callback<T> callback);

    void cancel();

    boolean isCanceled();

    /** A fresh, not yet run call for the same request. */
    Call<T> clone();
}
