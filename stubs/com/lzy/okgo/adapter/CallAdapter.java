// Stand-in for OkGo 3.x (com.lzy.okgo, not served): turns a call into another form (an Rx Observable, ...).
package com.lzy.okgo.adapter;

public interface CallAdapter<T, R> {

    R adapt(Call<T> call);
}
