// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): absolute file paths ("/sdcard/a.jpg").
package me.panpf.sketch.uri;

import android.content.Context;
import android.graphics.Bitmap;

public class FileUriModel extends UriModel {

    @Override
    public boolean match(String uri) {
        return uri != null && uri.startsWith("/");
    }

    @Override
    public Bitmap getBitmap(Context context, String uri, int maxWidth, int maxHeight) throws Exception {
        return decodeFile(getUriContent(uri), maxWidth, maxHeight);
    }
}
