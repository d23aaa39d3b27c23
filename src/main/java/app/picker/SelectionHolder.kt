/*
 * One shared SelectionHolder, created by the HolderInstance object when getInstance first touches
 * it, holding nullable lists of selected and listed media.
 */
package app.picker

import com.tormeto.alnenor.model.picker.MediaBean

class SelectionHolder private constructor() {
    private var selectedItems: MutableList<MediaBean>? = null
    private var items: MutableList<MediaBean>? = null

    companion object {
        fun getInstance(): SelectionHolder {
            return HolderInstance.selection
        }
    }

    object HolderInstance {
        val selection = SelectionHolder()
    }
}
