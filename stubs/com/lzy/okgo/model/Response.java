// Stand-in for OkGo 3.x (com.lzy.okgo, not served): the outcome of a request, the converted body or the
// error, with the OkHttp call and response it came from.
package com.lzy.okgo.model;

import okhttp3.Call;

public final class Response<T> {

    private T body;
    private Throwable throwable;
    private Call call;
    private okhttp3.Response raw;

    /** isFromCache: this stand-in keeps no response cache, so callers pass false. */
    public static <T> Response<T> success(boolean isFromCache, T body, Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.call = rawCall;
        response.raw = rawResponse;
        return response;
    }

    public static <T> Response<T> error(boolean isFromCache, Call rawCall, okhttp3.Response rawResponse, Throwable throwable) {
        Response<T> response = new Response<>();
        response.call = rawCall;
        response.raw = rawResponse;
        response.throwable = throwable;
        return response;
    }

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public boolean isSuccessful() {
        return throwable == null;
    }

    public Throwable getException() {
        return throwable;
    }

    public Call getRawCall() {
        return call;
    }

    public okhttp3.Response getRawResponse() {
        return raw;
    }
}
