// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): a uri kind whose image the subclass makes as a Bitmap (getContent);
// the bitmap is kept as a PNG in the app's cache folder under a name made from getDiskCacheKey, and read back from
// there next time.
package me.panpf.sketch.uri;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public abstract class AbsBitmapDiskCacheUriModel extends UriModel {

    protected abstract Bitmap getContent(Context context, String uri) throws Exception;

    @Override
    public Bitmap getBitmap(Context context, String uri, int maxWidth, int maxHeight) throws Exception {
        File dir = new File(context.getCacheDir(), "sketch");
        MessageDigest digest = MessageDigest.getInstance("MD5");
        String name = new BigInteger(1, digest.digest(getDiskCacheKey(uri).getBytes(StandardCharsets.UTF_8))).toString(16);
        File cached = new File(dir, name + ".png");
        if (cached.isFile()) {
            Bitmap bitmap = decodeFile(cached.getPath(), maxWidth, maxHeight);
            if (bitmap != null) {
                return bitmap;
            }
        }
        Bitmap bitmap = getContent(context, uri);
        if (bitmap == null) {
            throw new IOException("No content for " + uri);
        }
        if (dir.isDirectory() || dir.mkdirs()) {
            File temp = new File(dir, name + ".tmp");
            try (OutputStream out = new FileOutputStream(temp)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (!temp.renameTo(cached)) {
                temp.delete();
            }
        }
        return bitmap;
    }
}
