// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): drawable resources as "drawable://<resource id>". Bitmap resources are
// decoded; other drawables (shapes, vectors) are drawn at their intrinsic size.
package me.panpf.sketch.uri;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUriModel extends UriModel {
    private static final String SCHEME = "drawable://";

    public static String makeUri(int drawableResId) {
        return SCHEME + drawableResId;
    }

    @Override
    public boolean match(String uri) {
        return uri != null && uri.startsWith(SCHEME);
    }

    @Override
    public String getUriContent(String uri) {
        return match(uri) ? uri.substring(SCHEME.length()) : uri;
    }

    @Override
    public Bitmap getBitmap(Context context, String uri, int maxWidth, int maxHeight) throws Exception {
        Drawable drawable = context.getResources().getDrawable(Integer.parseInt(getUriContent(uri)), context.getTheme());
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : maxWidth);
        int height = Math.max(1, drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : maxHeight);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
