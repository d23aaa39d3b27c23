// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): the shape an image is drawn in. draw() fills the shape with the paint, whose
// shader holds the image.
package me.panpf.sketch.shaper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface ImageShaper {
    void draw(Canvas canvas, Paint paint, Rect bounds);
}
