// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): one kind of uri Sketch can read. match() tells whether a uri is of this kind,
// getUriContent() strips it to what it points at, getDiskCacheKey() names it in the disk cache. getBitmap() is the
// stand-in's own reading step (Sketch reads through a DataSource): it decodes the image no larger than needed for
// maxWidth x maxHeight.
package me.panpf.sketch.uri;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class UriModel {

    public abstract boolean match(String uri);

    public String getUriContent(String uri) {
        return uri;
    }

    public String getDiskCacheKey(String uri) {
        return uri;
    }

    public abstract Bitmap getBitmap(Context context, String uri, int maxWidth, int maxHeight) throws Exception;

    /** The power-of-two sample size that keeps the image no smaller than maxWidth x maxHeight. */
    static int sampleSize(BitmapFactory.Options bounds, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        while (bounds.outWidth / (sampleSize * 2) >= maxWidth && bounds.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    static Bitmap decodeBytes(byte[] data, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
