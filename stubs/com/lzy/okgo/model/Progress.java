// Stand-in for OkGo 3.x (com.lzy.okgo, not served): how far a download has come.
package com.lzy.okgo.model;

public class Progress {

    /** Bytes done over total bytes, 0..1; stays 0 while the total is unknown. */
    public float fraction;
    public long currentSize;
    public long totalSize;
}
