// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): why a request failed.
package me.panpf.sketch.request;

public enum ErrorCause {
    /** The uri is null or empty. */
    URI_INVALID,
    /** No UriModel matches the uri. */
    URI_NO_SUPPORT,
    /** Reading or decoding the image failed. */
    DECODE_FAIL
}
