/*
 * Adds a listener to an Animator after running init on a fresh AnimatorListenerBuilder, so callers
 * set only the events they need.
 */
package app.util

import android.animation.Animator

fun Animator.animListener(init: AnimatorListenerBuilder.() -> Unit) {
    val listener = AnimatorListenerBuilder().apply(init)
    addListener(listener)
}
