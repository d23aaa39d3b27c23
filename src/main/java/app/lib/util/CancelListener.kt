package app.lib.util

import d.n.c.h.a_2

/**
 * Adapts a lambda to a_2, so onCancel simply runs the action.
 */
class CancelListener(private val action: () -> Unit) : a_2 {
    override fun onCancel() {
        action.invoke()
    }
}
