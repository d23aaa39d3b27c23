// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): why a request was cancelled.
package me.panpf.sketch.request;

public enum CancelCause {
    /** The view started another display before this one finished. */
    BE_REPLACED
}
