// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): how a finished drawable is put into the view.
package me.panpf.sketch.display;

import android.graphics.drawable.Drawable;

import me.panpf.sketch.SketchImageView;

public interface ImageDisplayer {
    void display(SketchImageView view, Drawable newDrawable);
}
