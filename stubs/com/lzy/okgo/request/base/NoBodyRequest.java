// Stand-in for OkGo 3.x (com.lzy.okgo, not served): a request without a body (GET, HEAD); its params go
// into the URL query.
package com.lzy.okgo.request.base;

import okhttp3.RequestBody;

@SuppressWarnings("rawtypes")
public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> {

    public NoBodyRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }

    @Override
    protected okhttp3.Request generateRequest(RequestBody requestBody) {
        return newRequestBuilder(createUrlFromParams(url, params.urlParamsMap))
                .method(getMethod().name(), null)
                .build();
    }
}
