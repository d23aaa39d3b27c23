// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): draws the image as the largest circle centred in its bounds.
package me.panpf.sketch.shaper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CircleImageShaper implements ImageShaper {

    public CircleImageShaper() {
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Rect bounds) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }
}
