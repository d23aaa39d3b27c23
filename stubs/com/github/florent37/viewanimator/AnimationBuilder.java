// Stand-in for ViewAnimator (com.github.florent37.viewanimator, not served): collects the property
// animations for some views, each builder with its own duration and interpolator (the ViewAnimator
// default duration when none is given), and starts the whole ViewAnimator.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Each property call adds one animator per view; duration and interpolator are applied only in
 * createAnimators, called from ViewAnimator.start, so they take effect wherever they appear in the
 * call chain.
 */
public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = ViewAnimator.DEFAULT_DURATION;
    private Interpolator interpolator;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    public AnimationBuilder alpha(float... alpha) {
        for (View view : views) animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, alpha));
        return this;
    }

    public AnimationBuilder rotation(float... rotation) {
        for (View view : views) animators.add(ObjectAnimator.ofFloat(view, View.ROTATION, rotation));
        return this;
    }

    public AnimationBuilder translationY(float... y) {
        for (View view : views) animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, y));
        return this;
    }

    public AnimationBuilder backgroundColor(int... colors) {
        for (View view : views) {
            ObjectAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor", colors);
            animator.setEvaluator(new ArgbEvaluator());
            animators.add(animator);
        }
        return this;
    }

    /** Animates a value through the given floats, handing each frame's value to update with the view. */
    @SuppressWarnings("unchecked")
    public <V extends View> AnimationBuilder custom(final AnimationListener.Update<V> update, float... values) {
        for (final View view : views) {
            ValueAnimator animator = ValueAnimator.ofFloat(values);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    update.update((V) view, (Float) animation.getAnimatedValue());
                }
            });
            animators.add(animator);
        }
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /** Adds more views, animated together with these by the same ViewAnimator. */
    public AnimationBuilder andAnimate(View... views) {
        return viewAnimator.addAnimationBuilder(views);
    }

    public AnimationBuilder onStart(AnimationListener.Start startListener) {
        viewAnimator.onStart(startListener);
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        viewAnimator.onStop(stopListener);
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    List<Animator> createAnimators() {
        for (Animator animator : animators) {
            animator.setDuration(duration);
            if (interpolator != null) animator.setInterpolator(interpolator);
        }
        return animators;
    }
}
