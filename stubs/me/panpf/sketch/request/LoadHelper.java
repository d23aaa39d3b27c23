// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): a load of a uri into a Bitmap, started by commit(). The listener
// hears onStarted at once, then onCompleted with the bitmap (or onError) on the main thread.
package me.panpf.sketch.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.uri.UriModel;

public class LoadHelper {
    private final Sketch sketch;
    private final String uri;
    private final LoadListener listener;

    public LoadHelper(Sketch sketch, String uri, LoadListener listener) {
        this.sketch = sketch;
        this.uri = uri;
        this.listener = listener;
    }

    /**
     * In this stub commit returns nothing and nothing can cancel the load, so onCanceled is never
     * called, whereas Sketch's commit returns the LoadRequest, which can be cancelled.
     */
    public void commit() {
        if (listener != null) {
            listener.onStarted();
        }
        if (TextUtils.isEmpty(uri)) {
            if (listener != null) {
                listener.onError(ErrorCause.URI_INVALID);
            }
            return;
        }
        final UriModel model = sketch.getConfiguration().getUriModelManager().match(uri);
        if (model == null) {
            if (listener != null) {
                listener.onError(ErrorCause.URI_NO_SUPPORT);
            }
            return;
        }
        final Context context = sketch.getConfiguration().getContext();
        Requests.EXECUTOR.execute(() -> {
            Bitmap bitmap;
            try {
                bitmap = Requests.decode(context, model, uri, 0, 0);
            } catch (Exception e) {
                Requests.MAIN.post(() -> {
                    if (listener != null) {
                        listener.onError(ErrorCause.DECODE_FAIL);
                    }
                });
                return;
            }
            final LoadResult result = new LoadResult(bitmap);
            Requests.MAIN.post(() -> {
                if (listener != null) {
                    listener.onCompleted(result);
                }
            });
        });
    }
}
