// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): the entry point. Images really load: a background
// thread reads the uri (HTTP through OkHttp, a file, a drawable resource or an app-registered UriModel), decodes it with
// BitmapFactory and hands it over on the main thread. Only the members the app calls.
package me.panpf.sketch;

import android.content.Context;

import me.panpf.sketch.request.DisplayHelper;
import me.panpf.sketch.request.LoadHelper;
import me.panpf.sketch.request.LoadListener;

public class Sketch {
    private static volatile Sketch instance;

    private final Configuration configuration;

    private Sketch(Context context) {
        configuration = new Configuration(context);
    }

    public static Sketch with(Context context) {
        if (instance == null) {
            synchronized (Sketch.class) {
                if (instance == null) {
                    instance = new Sketch(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /** Decodes the uri into a Bitmap and reports it to the listener on the main thread once commit() is called. */
    public LoadHelper load(String uri, LoadListener listener) {
        return new LoadHelper(this, uri, listener);
    }

    /** Shows the uri in the view with the view's options and display listener once commit() is called. */
    public DisplayHelper display(String uri, SketchImageView view) {
        return new DisplayHelper(this, uri, view);
    }
}
