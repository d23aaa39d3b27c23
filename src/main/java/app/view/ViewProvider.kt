package app.view

import android.view.View
import app.annotation.nullness.Nullable2

interface ViewProvider {
    /**
     * May return null, so callers must check before using the view.
     */
    @Nullable2
    fun getView(): View?
}
