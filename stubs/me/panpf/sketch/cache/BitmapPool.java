// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): the bitmap pool that processors take their output bitmaps
// from. Nothing in this app gives bitmaps back to the pool, so getOrMake always makes a new one. Only the members the
// app calls.
package me.panpf.sketch.cache;

import android.graphics.Bitmap;

public class BitmapPool {

    public Bitmap getOrMake(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
