// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): the steps the display and load requests share (not a Sketch
// class): the background threads, the main-thread handler, reading and decoding through the matching UriModel, cutting
// to a shape size and drawing through a shaper.
package me.panpf.sketch.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import me.panpf.sketch.shaper.ImageShaper;
import me.panpf.sketch.uri.HttpUriModel;
import me.panpf.sketch.uri.UriModel;

final class Requests {
    private static final AtomicInteger THREAD_NUMBER = new AtomicInteger();
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "Sketch-" + THREAD_NUMBER.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Requests() {
    }

    /** Decodes the uri no larger than needed for maxWidth x maxHeight (the screen when either is not positive). */
    static Bitmap decode(Context context, UriModel model, String uri, int maxWidth, int maxHeight) throws Exception {
        if (maxWidth <= 0 || maxHeight <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            maxWidth = metrics.widthPixels;
            maxHeight = metrics.heightPixels;
        }
        Bitmap bitmap = model.getBitmap(context, uri, maxWidth, maxHeight);
        if (bitmap == null) {
            throw new IllegalStateException("No image at " + uri);
        }
        return bitmap;
    }

    static ImageFrom imageFrom(UriModel model) {
        return model instanceof HttpUriModel ? ImageFrom.NETWORK : ImageFrom.LOCAL;
    }

    /** Scales and crops the centre of the bitmap to exactly width x height. */
    static Bitmap cut(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        float ratio = (float) width / height;
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        if ((float) srcWidth / srcHeight > ratio) {
            srcWidth = Math.round(srcHeight * ratio);
        } else {
            srcHeight = Math.round(srcWidth / ratio);
        }
        int left = (bitmap.getWidth() - srcWidth) / 2;
        int top = (bitmap.getHeight() - srcHeight) / 2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, new Rect(left, top, left + srcWidth, top + srcHeight),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** Draws the bitmap through the shaper, leaving everything outside the shape transparent. */
    static Bitmap shape(Bitmap bitmap, ImageShaper shaper) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        shaper.draw(new Canvas(result), paint, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        return result;
    }
}
