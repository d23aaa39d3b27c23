// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): draws the image as a rectangle with rounded corners of the given radius (px).
package me.panpf.sketch.shaper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundRectImageShaper implements ImageShaper {
    private final float radius;

    public RoundRectImageShaper(float radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Rect bounds) {
        canvas.drawRoundRect(new RectF(bounds), radius, radius, paint);
    }
}
