/*
 * A centered loading popup that starts its image's frame animation when shown and stops it when
 * dismissed. The drawable is captured in onCreate, so onShow and onDismiss do nothing before
 * creation. Views are memoized by id in a lazily created map.
 */
package app.ui.dialog

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import com.alnenor.R
import com.lxj.xpopup.core.CenterPopupView

class LoadingDialog(context: Context) : CenterPopupView(context) {

    private var loadingAnimation: AnimationDrawable? = null

    private var viewCache: HashMap<Int, View>? = null

    override fun getImplLayoutId(): Int {
        return R.layout.common_layout_loading_dialog
    }

    override fun onCreate() {
        super.onCreate()

        // The safe cast leaves null when the drawable is not an AnimationDrawable, so start and
        // stop are skipped.
        loadingAnimation = (getCachedView(R.id.mIvLoading) as AppCompatImageView).drawable as? AnimationDrawable
    }

    override fun onDismiss() {
        super.onDismiss()

        loadingAnimation?.stop()
    }

    override fun onShow() {
        super.onShow()

        loadingAnimation?.start()
    }

    private fun getCachedView(@IdRes id: Int): View {
        viewCache = viewCache ?: HashMap()

        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        // Throws if the id is not found in the layout.
        return view!!
    }

    fun clearCache() {
        viewCache?.clear()
    }
}
