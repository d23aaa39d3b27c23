// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): the result of a load: the decoded bitmap.
package me.panpf.sketch.request;

import android.graphics.Bitmap;

public class LoadResult {
    private final Bitmap bitmap;

    public LoadResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
