// Stand-in for OkGo 3.x (com.lzy.okgo, not served): a request that failed at the HTTP level.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {

    public HttpException(String message) {
        super(message);
    }
}
