// Stand-in for OkGo 3.x (com.lzy.okgo, not served): a download that could not be written to storage.
package com.lzy.okgo.exception;

public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }
}
