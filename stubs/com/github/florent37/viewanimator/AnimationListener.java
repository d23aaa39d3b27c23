// Stand-in for ViewAnimator (com.github.florent37.viewanimator, not served): the listeners an animation
// calls: when it starts, when it stops, and on each frame of a custom value.
package com.github.florent37.viewanimator;

import android.view.View;

public final class AnimationListener {
    private AnimationListener() {
    }

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }

    public interface Update<V extends View> {
        void update(V view, float value);
    }
}
