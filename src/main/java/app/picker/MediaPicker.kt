/*
 * Picker entry point: from holds a BaseFragment weakly, so getFragment may return null once it is
 * gone; choose starts a PhotoSelection tied to this picker and a media type.
 */
package app.picker

import com.tormeto.alnenor.ui.base.BaseFragment
import java.lang.ref.WeakReference

class MediaPicker private constructor(fragment: BaseFragment) {
    private val fragment: WeakReference<BaseFragment> = WeakReference(fragment)

    fun choose(mediaType: Int = 1): PhotoSelection {
        return PhotoSelection(this, mediaType)
    }

    fun getFragment(): BaseFragment? = fragment.get()

    companion object {
        fun from(fragment: BaseFragment): MediaPicker = MediaPicker(fragment)
    }
}
