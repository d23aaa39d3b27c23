// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): base of the app's image processors; process() runs the
// wrapped processor first, then this one's onProcess. Only the members the app calls or overrides.
package me.panpf.sketch.process;

import android.graphics.Bitmap;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.request.Resize;

public abstract class WrappedImageProcessor {
    private final WrappedImageProcessor wrappedProcessor;

    protected WrappedImageProcessor(WrappedImageProcessor wrappedProcessor) {
        this.wrappedProcessor = wrappedProcessor;
    }

    public Bitmap process(Sketch sketch, Bitmap bitmap, Resize resize, boolean lowQualityImage) {
        Bitmap input = wrappedProcessor != null ? wrappedProcessor.process(sketch, bitmap, resize, lowQualityImage) : bitmap;
        return onProcess(sketch, input, resize, lowQualityImage);
    }

    public abstract Bitmap onProcess(Sketch sketch, Bitmap bitmap, Resize resize, boolean lowQualityImage);

    public abstract String onGetKey();

    public abstract String onToString();

    @Override
    public String toString() {
        return onToString();
    }
}
