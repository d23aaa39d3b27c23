// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): a display of a uri in a SketchImageView, started by commit(). It
// reads the view's options and display listener: the loading image shows at once, the image is read and decoded on a
// background thread, cut to the view's fixed size when the options ask for a shape size, drawn through the shaper,
// and shown on the main thread through the displayer; the error image (or the empty image for an empty uri) shows on
// failure. A newer display in the same view replaces this one, whose result is then dropped.
package me.panpf.sketch.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.decode.ImageAttrs;
import me.panpf.sketch.shaper.ImageShaper;
import me.panpf.sketch.uri.UriModel;

public class DisplayHelper {
    /** The display each view is waiting for; touched on the main thread only. */
    private static final Map<SketchImageView, DisplayHelper> CURRENT = new WeakHashMap<>();

    private final Sketch sketch;
    private final String uri;
    private final SketchImageView view;

    public DisplayHelper(Sketch sketch, String uri, SketchImageView view) {
        this.sketch = sketch;
        this.uri = uri;
        this.view = view;
    }

    public void commit() {
        final DisplayOptions options = new DisplayOptions();
        options.copy(view.getOptions());
        final DisplayListener listener = view.getDisplayListener();

        DisplayHelper previous = CURRENT.put(view, this);
        if (previous != null && listener != null) {
            listener.onCanceled(CancelCause.BE_REPLACED);
        }
        if (listener != null) {
            listener.onStarted();
        }

        if (TextUtils.isEmpty(uri)) {
            fail(options.getEmptyImage() != 0 ? options.getEmptyImage() : options.getErrorImage(),
                    ErrorCause.URI_INVALID, listener);
            return;
        }
        final UriModel model = sketch.getConfiguration().getUriModelManager().match(uri);
        if (model == null) {
            fail(options.getErrorImage(), ErrorCause.URI_NO_SUPPORT, listener);
            return;
        }

        if (options.getLoadingImage() != 0) {
            view.setImageResource(options.getLoadingImage());
        } else {
            view.setImageDrawable(null);
        }

        int shapeWidth = 0;
        int shapeHeight = 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (options.getShapeSize() != null && params != null && params.width > 0 && params.height > 0) {
            shapeWidth = params.width;
            shapeHeight = params.height;
        }
        final int cutWidth = shapeWidth;
        final int cutHeight = shapeHeight;
        final int maxWidth = cutWidth > 0 ? cutWidth : view.getWidth();
        final int maxHeight = cutHeight > 0 ? cutHeight : view.getHeight();
        final ImageShaper shaper = options.getShaper();
        final Context context = sketch.getConfiguration().getContext();

        Requests.EXECUTOR.execute(() -> {
            Bitmap bitmap;
            try {
                bitmap = Requests.decode(context, model, uri, maxWidth, maxHeight);
                if (cutWidth > 0) {
                    bitmap = Requests.cut(bitmap, cutWidth, cutHeight);
                }
                if (shaper != null) {
                    bitmap = Requests.shape(bitmap, shaper);
                }
            } catch (Exception e) {
                Requests.MAIN.post(() -> {
                    if (CURRENT.get(view) == this) {
                        fail(options.getErrorImage(), ErrorCause.DECODE_FAIL, listener);
                    }
                });
                return;
            }
            final Bitmap result = bitmap;
            Requests.MAIN.post(() -> {
                if (CURRENT.get(view) != this) {
                    return;
                }
                CURRENT.remove(view);
                Drawable drawable = new BitmapDrawable(view.getResources(), result);
                if (options.getDisplayer() != null) {
                    options.getDisplayer().display(view, drawable);
                } else {
                    view.setImageDrawable(drawable);
                }
                if (listener != null) {
                    listener.onCompleted(drawable, Requests.imageFrom(model),
                            new ImageAttrs(null, result.getWidth(), result.getHeight()));
                }
            });
        });
    }

    private void fail(int imageResId, ErrorCause cause, DisplayListener listener) {
        CURRENT.remove(view);
        if (imageResId != 0) {
            view.setImageResource(imageResId);
        } else {
            view.setImageDrawable(null);
        }
        if (listener != null) {
            listener.onError(cause);
        }
    }
}
