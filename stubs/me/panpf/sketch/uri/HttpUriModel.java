// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): http:// and https:// URLs, downloaded with OkHttp.
package me.panpf.sketch.uri;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUriModel extends UriModel {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public boolean match(String uri) {
        return uri != null && (uri.regionMatches(true, 0, "http://", 0, 7) || uri.regionMatches(true, 0, "https://", 0, 8));
    }

    @Override
    public Bitmap getBitmap(Context context, String uri, int maxWidth, int maxHeight) throws Exception {
        // Downloads anew on each call with no disk cache; Sketch keeps downloaded images in its
        // disk cache.
        try (Response response = CLIENT.newCall(new Request.Builder().url(uri).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + uri);
            }
            return decodeBytes(body.bytes(), maxWidth, maxHeight);
        }
    }
}
