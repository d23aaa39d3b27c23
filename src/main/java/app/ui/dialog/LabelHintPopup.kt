/*
 * A full-screen popup with zero animation duration that, when created, sizes and places a
 * placeholder view over a supplied label using the label's window coordinates, then starts
 * animations on two hint images; tapping the content layout dismisses it. setLabelView has to be
 * called before onCreate runs, or only the dismiss listener is set. Views are looked up once by id
 * and kept in a lazily created map that clearCache empties.
 */
package app.ui.dialog

import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ViewUtils
import com.alnenor.R
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.impl.FullScreenPopupView
import me.jessyan.autosize.utils.AutoSizeUtils

class LabelHintPopup(context: Context) : FullScreenPopupView(context) {

    private var viewCache: HashMap<Int, View>? = null

    private var labelView: View? = null

    fun setLabelView(labelView: View): LabelHintPopup {
        this.labelView = labelView
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.common_layout_label_hint_dialog
    }

    override fun getAnimationDuration(): Int {
        return 0
    }

    override fun onCreate() {
        getCachedView<ConstraintLayout>(R.id.mContentLayout).setOnClickListener { dismiss() }

        labelView?.let { labelView ->
            val location = intArrayOf(0, 0)
            labelView.getLocationInWindow(location)

            // Place the position view over the label, 6dp shorter than it
            val params = getCachedView<View>(R.id.mPositionView).layoutParams as ConstraintLayout.LayoutParams
            params.width = labelView.width
            // The height is converted from 6dp to pixels before subtracting, so a 48dp-tall label
            // gives a 42dp-tall placeholder.
            params.height = labelView.height - AutoSizeUtils.dp2px(context, 6f)
            // Window coordinates from getLocationInWindow become the left and top margins.
            params.leftMargin = location[0]
            params.topMargin = location[1]
            // Assigning layoutParams again makes the changed size and margins take effect.
            getCachedView<View>(R.id.mPositionView).layoutParams = params

            ViewUtils.startAnimation(getCachedView<AppCompatImageView>(R.id.mIvLabelHint0))
            ViewUtils.startAnimation(getCachedView<AppCompatImageView>(R.id.mIvLabelHint1))
        }
    }

    private fun <V : View> getCachedView(@IdRes id: Int): V {
        viewCache = viewCache ?: HashMap()

        // A null result is stored too, so a missing id is looked up again on each call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        // The cast is unchecked, so asking for the wrong view type fails only where the result is
        // used.
        @Suppress("UNCHECKED_CAST")
        return view as V
    }

    override fun getPopupAnimator(): PopupAnimator? {
        return null
    }

    /**
     * After clearing, the next lookup calls findViewById again.
     */
    fun clearCache() {
        viewCache?.clear()
    }
}
