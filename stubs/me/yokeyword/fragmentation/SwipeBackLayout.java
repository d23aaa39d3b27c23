/*
 * Stand-in for Fragmentation-X swipeback (me.yokeyword.fragmentation.SwipeBackLayout, not
 * served). Plain stand-in: a FrameLayout that holds the fragment's view; there is no swipe
 * gesture, so swipe-back settings (enable, edge, parallax) have nothing to act on.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    /** How wide the edge is from which a swipe starts. */
    public enum EdgeLevel {
        MAX, MIN, MED
    }

    public SwipeBackLayout(Context context) {
        super(context);
    }
}
