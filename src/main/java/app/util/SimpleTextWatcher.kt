package app.util

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher，只需设置关心的回调
 */
class SimpleTextWatcher : TextWatcher {

    /**
     * 文本改变后的回调
     */
    var afterTextChanged: ((Editable?) -> Unit)? = null

    private var beforeTextChangedBlock: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    private var onTextChangedBlock: ((CharSequence?, Int, Int, Int) -> Unit)? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        beforeTextChangedBlock?.invoke(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChangedBlock?.invoke(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        afterTextChanged?.invoke(s)
    }

    fun beforeTextChanged(block: (s: CharSequence?, start: Int, count: Int, after: Int) -> Unit) {
        beforeTextChangedBlock = block
    }

    /**
     * 回调 (text, start, before, count)
     */
    fun onTextChanged(block: (s: CharSequence?, start: Int, before: Int, count: Int) -> Unit) {
        onTextChangedBlock = block
    }

    /**
     * 只回调改变后的文本
     */
    fun onTextChanged(block: (s: CharSequence?) -> Unit) {
        onTextChangedBlock = { s, _, _, _ -> block(s) }
    }

    fun setOnTextChanged(block: (s: CharSequence?, start: Int, before: Int, count: Int) -> Unit) = onTextChanged(block)

    fun setOnTextChanged(block: (s: CharSequence?) -> Unit) = onTextChanged(block)

    fun afterTextChanged(block: (s: Editable?) -> Unit) {
        afterTextChanged = block
    }

    fun onAfterTextChanged(block: (s: Editable?) -> Unit) = afterTextChanged(block)

    fun doAfterTextChanged(block: (s: Editable?) -> Unit) = afterTextChanged(block)

    fun setOnAfterTextChanged(block: (s: Editable?) -> Unit) = afterTextChanged(block)

    // The property's own setter already has this JVM name, so the function gets another one.
    @JvmName("setAfterTextChangedBlock")
    fun setAfterTextChanged(block: (s: Editable?) -> Unit) = afterTextChanged(block)
}
