// Stand-in for OkGo 3.x (com.lzy.okgo, not served): a request with a body (POST, PUT, ...). Its params are
// sent as a form body, or in the URL query (with an empty form body) when isSpliceUrl(true) was set.
package com.lzy.okgo.request.base;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    protected boolean isSpliceUrl;

    public BodyRequest(String url) {
        super(url);
    }

    public R isSpliceUrl(boolean isSpliceUrl) {
        this.isSpliceUrl = isSpliceUrl;
        return (R) this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        FormBody.Builder form = new FormBody.Builder();
        if (!isSpliceUrl) {
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
        }
        return form.build();
    }

    @Override
    protected okhttp3.Request generateRequest(RequestBody requestBody) {
        String target = isSpliceUrl ? createUrlFromParams(url, params.urlParamsMap) : url;
        return newRequestBuilder(target)
                .method(getMethod().name(), requestBody)
                .build();
    }
}
