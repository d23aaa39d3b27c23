/*
 * Shows the about screen: the app version line plus two settings rows that open the service
 * protocol and community norms web pages. SupportFragment calls these overrides as hooks for the
 * layout, title bar, listeners, transition animator and lazy setup. Each view lookup goes through
 * requireView(), so these hooks only work once the fragment's view exists.
 */
package com.tormeto.alnenor.mine.setting.about

import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView

import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.SettingItemWidget
import com.tormeto.alnenor.ui.widget.TitleBar

import app.shared.common.res.R
import app.util.ViewUtils
import app.util.getVersionName
import app.link.WebUrls

import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * desc:  关于
 */
class AboutFragment : SupportFragment() {

    override fun getTitleBar(): TitleBar? {
        return requireView().findViewById(R.id.mTitleBar)
    }

    override fun initListener() {
        // The URL getter runs inside the click lambda, so each tap reads the current URL and opens
        // it with this fragment as the host.
        ViewUtils.onClick(requireView().findViewById<SettingItemWidget>(R.id.mServiceProtocolItem)) {
            WebUrls.openWebPage(this, WebUrls.getProtocolUrl())
        }

        ViewUtils.onClick(requireView().findViewById<SettingItemWidget>(R.id.mCommunityNormsItem)) {
            WebUrls.openWebPage(this, WebUrls.getStandardUrl())
        }
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        // 设置横向
        return CustomHorizontalAnimator()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // This runs after super so the base lazy setup finishes first; the version name fills the
        // placeholder in R.string.app_version.
        requireView().findViewById<AppCompatTextView>(R.id.mTvAppVersion).text = mContext.getString(
            R.string.app_version, mContext.getVersionName()
        )
    }

    /**
     * The base class uses this layout resource as the screen's root.
     */
    override fun initRootContainer(): Int {
        return R.layout.mine_fragment_about
    }

    /**
     * Returning true turns on dark status bar text and swipe-back for this page.
     */
    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun supportSwipeBack(): Boolean {
        return true
    }
}
