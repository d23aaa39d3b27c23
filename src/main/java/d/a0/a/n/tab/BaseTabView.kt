/*
 * Abstract FrameLayout base for one tab: subclasses supply the title, the selected and default
 * drawables, the message count and the checked state, while the three constructors only forward to
 * FrameLayout.
 */
package d.a0.a.n.tab

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.AttrRes

abstract class BaseTabView : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    abstract var title: String

    abstract fun setSelectedDrawable(selectedDrawable: Drawable)

    abstract fun setDefaultDrawable(drawable: Drawable)

    abstract fun setMessageNumber(number: Int)

    abstract fun setChecked(b: Boolean)

    /**
     * This method is empty and not open, so it does nothing and subclasses cannot override it.
     */
    fun reset() {}
}
