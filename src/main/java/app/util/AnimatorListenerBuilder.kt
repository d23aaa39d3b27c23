/*
 * Implements Animator.AnimatorListener by forwarding each callback to an optional lambda stored
 * through its matching setter; animListener builds one and runs the caller's block on it. Each
 * callback reads its field when the event fires, so a later call to the same setter replaces the
 * earlier lambda, and an event with no lambda set is ignored.
 */
package app.util

import android.animation.Animator

class AnimatorListenerBuilder : Animator.AnimatorListener {

    private var repeatListener: ((Animator?) -> Unit)? = null

    fun setRepeatListener(listener: (Animator?) -> Unit) {
        repeatListener = listener
    }

    private var endListener: ((Animator?) -> Unit)? = null

    fun setEndListener(listener: (Animator?) -> Unit) {
        endListener = listener
    }

    private var startListener: ((Animator?) -> Unit)? = null

    fun setStartListener(listener: (Animator?) -> Unit) {
        startListener = listener
    }

    private var cancelListener: ((Animator?) -> Unit)? = null

    fun setCancelListener(listener: (Animator?) -> Unit) {
        cancelListener = listener
    }

    override fun onAnimationRepeat(animation: Animator) {
        repeatListener?.invoke(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        endListener?.invoke(animation)
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelListener?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animator) {
        startListener?.invoke(animation)
    }
}
