// Stand-in for OkGo 3.x (com.lzy.okgo, not served): runs a request over OkHttp. A network failure is tried
// again up to the request's retry count; a 404 or 5xx answer is an HttpException; otherwise the request's
// converter makes the body, and whatever it throws becomes the error of the Response.
package com.lzy.okgo.adapter;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

/**
 * The request's cache mode is never read here, so every run goes to the network and nothing is
 * stored in or served from a cache, unlike OkGo, whose CacheCall picks a cache policy from that
 * mode.
 */
@SuppressWarnings("rawtypes")
public class CacheCall<T> implements Call<T> {

    private final Request<T, ? extends Request> request;
    private volatile boolean canceled;
    private volatile okhttp3.Call rawCall;

    public CacheCall(Request<T, ? extends Request> request) {
        this.request = request;
    }

    @Override
    public Response<T> execute() {
        int tries = 0;
        while (true) {
            okhttp3.Call call = newRawCall();
            okhttp3.Response raw;
            try {
                raw = call.execute();
            } catch (IOException e) {
                if (!call.isCanceled() && tries < request.getRetryCount()) {
                    tries++;
                    continue;
                }
                return Response.error(false, call, null, e);
            }
            return convert(call, raw);
        }
    }

    @Override
    public void execute(final Callback<T> callback) {
        callback.onStart(request);
        enqueue(callback, 0);
    }

    private void enqueue(final Callback<T> callback, final int tries) {
        okhttp3.Call call = newRawCall();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (!call.isCanceled() && tries < request.getRetryCount()) {
                    enqueue(callback, tries + 1);
                } else {
                    deliver(Response.<T>error(false, call, null, e), callback);
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                deliver(convert(call, response), callback);
            }
        });
    }

    private void deliver(final Response<T> response, final Callback<T> callback) {
        Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    private okhttp3.Call newRawCall() {
        okhttp3.Call call = request.getRawCall();
        rawCall = call;
        if (canceled) call.cancel();
        return call;
    }

    private Response<T> convert(okhttp3.Call call, okhttp3.Response raw) {
        int code = raw.code();
        if (code == 404 || code >= 500) {
            raw.close();
            return Response.error(false, call, raw, new HttpException("network error! http response code is " + code));
        }
        try {
            T body = request.getConverter().convertResponse(raw);
            return Response.success(false, body, call, raw);
        } catch (Throwable t) {
            raw.close();
            return Response.error(false, call, raw, t);
        }
    }

    @Override
    public void cancel() {
        canceled = true;
        okhttp3.Call call = rawCall;
        if (call != null) call.cancel();
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<T> clone() {
        return new CacheCall<>(request);
    }
}
