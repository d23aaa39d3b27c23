// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): the ImageView that shows a uri (http(s) URL, file path,
// file:// URI, drawable resource, or a uri of a registered UriModel) through Sketch, with its own DisplayOptions and
// DisplayListener. Only the members the app calls.
package me.panpf.sketch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.panpf.sketch.request.DisplayListener;
import me.panpf.sketch.request.DisplayOptions;
import me.panpf.sketch.uri.DrawableUriModel;

public class SketchImageView extends ImageView {
    private final DisplayOptions options = new DisplayOptions();
    private DisplayListener displayListener;

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SketchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void displayImage(String uri) {
        Sketch.with(getContext()).display(uri, this).commit();
    }

    public void displayResourceImage(int drawableResId) {
        displayImage(DrawableUriModel.makeUri(drawableResId));
    }

    /** The view's own options; setOptions copies into them. */
    public DisplayOptions getOptions() {
        return options;
    }

    public void setOptions(DisplayOptions newOptions) {
        if (newOptions == null) {
            options.copy(new DisplayOptions());
        } else {
            options.copy(newOptions);
        }
    }

    public DisplayListener getDisplayListener() {
        return displayListener;
    }

    public void setDisplayListener(DisplayListener displayListener) {
        this.displayListener = displayListener;
    }
}
