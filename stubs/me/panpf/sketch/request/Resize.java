// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): a requested output size handed to image processors.
package me.panpf.sketch.request;

import android.widget.ImageView;

public class Resize {
    private final int width;
    private final int height;
    private final ImageView.ScaleType scaleType;
    private final Mode mode;

    public Resize(int width, int height, ImageView.ScaleType scaleType, Mode mode) {
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
        this.mode = mode;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public Mode getMode() {
        return mode;
    }

    public enum Mode {
        /** The output has exactly the requested size. */
        EXACTLY_SAME,
        /** The output has the requested aspect ratio and is no larger than the image. */
        ASPECT_RATIO_SAME
    }
}
