/*
 * Ties an XPopup dialog's lifecycle to its host fragment: before showing, it refreshes the
 * immersion bar with the given flag, and on dismissal it reports the fragment as visible again.
 */
package app.presenter.observer

import androidx.fragment.app.Fragment
import com.tormeto.alnenor.ui.base.BaseFragment
import com.lxj.xpopup.interfaces.XPopupCallback
import me.yokeyword.fragmentation.ISupportFragment

class FragmentImmersionCallback(
        val fragment: Fragment, val immersive: Boolean = true
) : XPopupCallback {

    /**
     * Yields null when the fragment is not a BaseFragment, so beforeShow then does nothing; the
     * ISupportFragment cast below works the same way for onDismiss.
     */
    private fun getBaseFragment() = (fragment as? BaseFragment)

    private fun getSupportFragment() = fragment as? ISupportFragment

    override fun beforeShow() {
        getBaseFragment()?.refreshImmersionBar(immersive)
    }

    override fun onDismiss() {
        getSupportFragment()?.onSupportVisible()
    }

    override fun onCreated() {
    }

    override fun onShow() {
    }

    override fun onBackPressed(): Boolean {
        return false
    }

}
