// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): shows the new drawable growing from half size to full size
// around the view's centre.
package me.panpf.sketch.display;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import me.panpf.sketch.SketchImageView;

public class ZoomInImageDisplayer implements ImageDisplayer {
    private static final int DURATION = 400;

    public ZoomInImageDisplayer() {
    }

    @Override
    public void display(SketchImageView view, Drawable newDrawable) {
        view.clearAnimation();
        view.setImageDrawable(newDrawable);
        ScaleAnimation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
