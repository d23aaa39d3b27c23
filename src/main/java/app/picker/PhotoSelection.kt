/*
 * Each call on this builder writes directly into the single shared PickerOptions. Creating a
 * builder resets every option and sets the media type, and each setter returns the same object for
 * chaining.
 */
package app.picker

import com.tormeto.alnenor.picker.ui.MediaPickerFragment

/**
 * 一次媒体选择的设置: MediaPicker.choose(mediaType) 得到, 设置后 startForResult 打开选择页,
 * 选中的文件 (ArrayList<FileBean>, "extra_result_selected_items") 回到发起的页面的 afterMediaPicker.
 */
class PhotoSelection(private val picker: MediaPicker, mediaType: Int) {

    private val options = PickerOptions.getInstance()

    /**
     * Because the options object is shared, a new selection wipes any settings left by an earlier
     * one.
     */
    init {
        options.reset()
        options.mediaType = mediaType
    }

    /** 最多可选几个 */
    fun maxCount(count: Int): PhotoSelection {
        options.maxSelectCount = count
        return this
    }

    /** 超过最多可选数时的提示 */
    fun hint(hint: String): PhotoSelection {
        options.maxSelectTip = hint
        return this
    }

    fun showCamera(show: Boolean): PhotoSelection {
        options.isShowCamera = show
        return this
    }

    /** 每行几列 */
    fun spanCount(count: Int): PhotoSelection {
        options.spanCount = count
        return this
    }

    fun startForResult(requestCode: Int) {
        // When picker has no fragment, nothing opens and no result comes back.
        picker.getFragment()?.startBrotherFragmentForResult(MediaPickerFragment(), requestCode)
    }
}
