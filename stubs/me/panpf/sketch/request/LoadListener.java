// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): callbacks of a load, all on the main thread.
package me.panpf.sketch.request;

public interface LoadListener {
    void onStarted();

    void onCompleted(LoadResult result);

    void onError(ErrorCause cause);

    void onCanceled(CancelCause cause);
}
