// Stand-in for OkGo 3.x (com.lzy.okgo, not served): request parameters, name to values, in the order put.
// A request sends them in the URL query or as a form body.
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {

    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    public void put(HttpParams params) {
        if (params != null) urlParamsMap.putAll(params.urlParamsMap);
    }

    public void put(String key, String value) {
        putValue(key, value);
    }

    public void put(String key, int value) {
        putValue(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        putValue(key, String.valueOf(value));
    }

    public void put(String key, float value) {
        putValue(key, String.valueOf(value));
    }

    public void put(String key, double value) {
        putValue(key, String.valueOf(value));
    }

    public void put(String key, char value) {
        putValue(key, String.valueOf(value));
    }

    public void put(String key, boolean value) {
        putValue(key, String.valueOf(value));
    }

    /** A key put again replaces its value. */
    private void putValue(String key, String value) {
        if (key == null || value == null) return;
        List<String> values = new ArrayList<>();
        values.add(value);
        urlParamsMap.put(key, values);
    }
}
