// Stand-in for OkGo 3.x (com.lzy.okgo, not served): the HTTP methods a request can use.
package com.lzy.okgo.model;

public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE
}
