/*
 * Contract for any object that can hand out an Android View, or null.
 */
package app.view

import android.view.View
import androidx.annotation.Nullable

interface ViewProvider {
    /**
     * Implementations may return null, so callers must check before use.
     */
    @Nullable
    fun getView(): View?
}
