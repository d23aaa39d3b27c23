// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): options of a display: the drawable resources shown while loading, on error and for
// an empty uri, the shaper, the shape size and the displayer. Only the members the app calls, plus getters the display
// step reads.
package me.panpf.sketch.request;

import me.panpf.sketch.display.ImageDisplayer;
import me.panpf.sketch.shaper.ImageShaper;

public class DisplayOptions extends LoadOptions {
    private int loadingImage;
    private int errorImage;
    private int emptyImage;
    private ImageShaper shaper;
    private ShapeSize shapeSize;
    private ImageDisplayer displayer;

    public DisplayOptions() {
    }

    public DisplayOptions setLoadingImage(int drawableResId) {
        loadingImage = drawableResId;
        return this;
    }

    public DisplayOptions setErrorImage(int drawableResId) {
        errorImage = drawableResId;
        return this;
    }

    public DisplayOptions setEmptyImage(int drawableResId) {
        emptyImage = drawableResId;
        return this;
    }

    public DisplayOptions setShaper(ImageShaper shaper) {
        this.shaper = shaper;
        return this;
    }

    public DisplayOptions setShapeSize(ShapeSize shapeSize) {
        this.shapeSize = shapeSize;
        return this;
    }

    public DisplayOptions setDisplayer(ImageDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    public void copy(DisplayOptions options) {
        loadingImage = options.loadingImage;
        errorImage = options.errorImage;
        emptyImage = options.emptyImage;
        shaper = options.shaper;
        shapeSize = options.shapeSize;
        displayer = options.displayer;
    }

    public int getLoadingImage() {
        return loadingImage;
    }

    public int getErrorImage() {
        return errorImage;
    }

    public int getEmptyImage() {
        return emptyImage;
    }

    public ImageShaper getShaper() {
        return shaper;
    }

    public ShapeSize getShapeSize() {
        return shapeSize;
    }

    public ImageDisplayer getDisplayer() {
        return displayer;
    }
}
