// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): Sketch's configuration, holding the uri models, the bitmap
// pool and the resize calculator. Only the members the app calls.
package me.panpf.sketch;

import android.content.Context;

import me.panpf.sketch.cache.BitmapPool;
import me.panpf.sketch.decode.ResizeCalculator;
import me.panpf.sketch.uri.UriModelManager;

public final class Configuration {
    private final Context context;
    private final UriModelManager uriModelManager = new UriModelManager();
    private final BitmapPool bitmapPool = new BitmapPool();
    private final ResizeCalculator resizeCalculator = new ResizeCalculator();

    Configuration(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public UriModelManager getUriModelManager() {
        return uriModelManager;
    }

    public BitmapPool getBitmapPool() {
        return bitmapPool;
    }

    public ResizeCalculator getResizeCalculator() {
        return resizeCalculator;
    }
}
