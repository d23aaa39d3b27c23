// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): the size an image is cut to before it is shown. byViewFixedSize() takes the
// width and height fixed in the view's layout params (a view without a fixed size is shown uncut).
package me.panpf.sketch.request;

public class ShapeSize {
    private static final ShapeSize BY_VIEW_FIXED_SIZE = new ShapeSize();

    private ShapeSize() {
    }

    public static ShapeSize byViewFixedSize() {
        return BY_VIEW_FIXED_SIZE;
    }
}
