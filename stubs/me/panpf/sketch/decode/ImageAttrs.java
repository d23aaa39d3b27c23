// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): what was decoded (MIME type and size), passed to
// DisplayListener.onCompleted. The app only receives it.
package me.panpf.sketch.decode;

public class ImageAttrs {
    private final String mimeType;
    private final int width;
    private final int height;

    public ImageAttrs(String mimeType, int width, int height) {
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "ImageAttrs(" + mimeType + ", " + width + "x" + height + ")";
    }
}
