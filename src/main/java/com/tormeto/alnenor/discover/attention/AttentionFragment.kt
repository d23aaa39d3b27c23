/*
 * Shows one of two child fragments in a shared container, depending on whether the current account
 * follows anyone. Both children are created once and loaded together in initView, which shows the
 * right one at the start. The choice is made again each time this fragment becomes visible.
 * refresh is passed to the content child only while it is the visible one. The position constants
 * index the child array, so the array order must match them.
 */
package com.tormeto.alnenor.discover.attention

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.router.RouterHelper
import app.discover.R
import com.tormeto.alnenor.discover.attention.content.AttentionContentFragment
import com.tormeto.alnenor.discover.attention.recommend.AttentionRecommendFragment
import app.ui.refresh.IRefresh
import app.account.AccountManager
import com.tormeto.alnenor.ui.base.SupportFragment
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/discover/AttentionFragment")
class AttentionFragment : SupportFragment(), IRefresh {

    companion object {
        /**
         * Indices into mAttentionFragments; the casts below depend on them.
         */
        const val ATTENTION_CONTENT_POSITION = 0
        const val ATTENTION_RECOMMEND_POSITION = 1
    }

    /**
     * note: 这里一定要保证顺序;
     */
    private val mAttentionFragments: Array<ISupportFragment> by lazy {
        // The same instances are handed to loadMultipleRootFragment and read back through the
        // typed accessors, so show and hide act on the loaded fragments.
        arrayOf<ISupportFragment>(AttentionContentFragment(), AttentionRecommendFragment())
    }

    private val mAttentionContentFragment by lazy {
        mAttentionFragments[ATTENTION_CONTENT_POSITION] as AttentionContentFragment
    }

    private val mAttentionRecommendFragment by lazy {
        mAttentionFragments[ATTENTION_RECOMMEND_POSITION] as AttentionRecommendFragment
    }

    override fun initRootContainer(): Any {
        return R.layout.discover_fragment_attention
    }

    override fun supportImmersionBarEnabled(): Boolean = false

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        RouterHelper.injectFragment(this)

        // With no account or attentionAmount 0, position 1 (recommend) is shown; with
        // attentionAmount 3, position 0 (content) is shown.
        val visiblePosition = if (noAttention()) {
            ATTENTION_RECOMMEND_POSITION
        } else {
            ATTENTION_CONTENT_POSITION
        }
        loadMultipleRootFragment(
            R.id.mContentLayout,
            visiblePosition,
            *mAttentionFragments
        )
    }

    /**
     * 每次切换Tab进入关注动态都要先判断下关注状态
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        // Rechecks the account so a follow state changed elsewhere switches the child on return.
        refreshContent()
    }

    private fun refreshContent() {
        if (noAttention()) {
            showHideFragment(mAttentionRecommendFragment)
        } else {
            showHideFragment(mAttentionContentFragment)
        }
    }

    /**
     * 判断是否有关注
     */
    private fun noAttention(): Boolean {
        // No logged-in account counts as following no one.
        val account = AccountManager.getInstance().account ?: return true
        return account.attentionAmount <= 0
    }

    override fun refresh(needScrollToTop: Boolean) {
        // While the recommend child is visible, refresh does nothing.
        if (mAttentionContentFragment.isSupportVisible) {
            mAttentionContentFragment.refresh()
            return
        }
    }
}
