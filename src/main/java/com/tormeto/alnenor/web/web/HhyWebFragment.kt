/*
 * Shows a web page in a WebView, loading the address from webUrl; subclasses override webUrl, and
 * the base reads it from the arguments. initView sets the title bar's visibility, turns on
 * JavaScript, and installs clients that copy the page title to the title bar and check the JS
 * bridge again on each link. bindBridge adds the AndroidInterface object for addresses under
 * html5Url and removes it for others. Back presses go through the WebView history first and check
 * the bridge for the page being returned to. Only then does the fragment's own back handling run.
 */
package com.tormeto.alnenor.web.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.config.AppConstants
import app.link.AndroidInterface
import app.router.RouterHelper
import app.share.ShareHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.alnenor.R
import com.just.agentweb.AgentWeb
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 网页：extra_web_url 为地址；extra_web_show_local_title_bar 为是否显示本地标题栏（标题取网页标题）；
 * extra_web_show_share_button 为是否显示分享按钮；应用自己的页面经 JS 桥 AndroidInterface 调用应用
 */
@Route(path = "/web/HhyWebFragment")
open class HhyWebFragment : SupportFragment() {

    /**
     * A missing argument or arguments bundle gives an empty address.
     */
    open fun webUrl(): String = arguments?.getString("extra_web_url").orEmpty()

    /**
     * Looked up on each access through requireView, so it throws if used before the view exists or
     * after it is destroyed.
     */
    private val mWebView: WebView get() = requireView().findViewById(R.id.mWebView)

    override fun initRootContainer(): Any = R.layout.web_fragment_hhy_web

    override fun getTitleBar(): TitleBar? = view?.findViewById(R.id.mTitleBar)

    override fun getMenuRes() = if (arguments?.getBoolean("extra_web_show_share_button", false) == true) R.menu.menu_share else -1

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId != R.id.action_share) return false
        // Shares the starting address from webUrl together with the title of the page currently
        // shown, or an empty title.
        ShareHelper.share(this, webUrl(), mWebView.title.orEmpty(), "", "")
        return true
    }

    override fun onShareToUser(target: AttentionBean, shareContent: String) {
        val fragment = RouterHelper.getFragmentWithParams("/account/message/UserMessageListFragment",
                "extra_user_id" to target.userId, "extra_url" to target.headUrl, "extra_content" to shareContent)
        startBrotherFragment(fragment as ISupportFragment)
    }

    override fun supportEventBus() = arguments?.getBoolean("extra_web_support_event_bus", false) ?: false

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        val titleBar = rootView.findViewById<TitleBar>(R.id.mTitleBar)
        // Shown unless the argument is explicitly false; a missing argument or a missing bundle
        // shows it.
        titleBar.visibility =
            if (arguments?.getBoolean("extra_web_show_local_title_bar", true) != false) View.VISIBLE else View.GONE
        mWebView.settings.javaScriptEnabled = true
        // The bridge is set for the starting address here because shouldOverrideUrlLoading is not
        // called for loadUrl.
        bindBridge(webUrl())
        mWebView.webViewClient = object : WebViewClient() {
            // A link to another site drops the bridge before its page loads; a link back restores it.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                bindBridge(url)
                // Returning false lets the WebView load the address itself after the bridge check.
                return false
            }
        }
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                titleBar.setTitle(title)
            }
        }
        mWebView.loadUrl(webUrl())
    }

    /** Only the app's own pages (under html5Url) get the JS bridge; pages of other sites do not. */
    private fun bindBridge(url: String?) {
        // The trailing slash means a host that only begins with the same text, or html5Url itself
        // with no path, does not match.
        if (url.orEmpty().startsWith(AppConstants.html5Url + "/")) {
            mWebView.addJavascriptInterface(AndroidInterface(this, AgentWeb()), "AndroidInterface")
        } else {
            mWebView.removeJavascriptInterface("AndroidInterface")
        }
    }

    override fun onBackPressedSupport(): Boolean {
        if (mWebView.canGoBack()) {
            // The bridge is set for the previous history entry before goBack, because going back
            // through history does not call shouldOverrideUrlLoading.
            mWebView.copyBackForwardList().let { bindBridge(it.getItemAtIndex(it.currentIndex - 1)?.url) }
            mWebView.goBack()
            return true
        }
        return super.onBackPressedSupport()
    }

    /**
     * Swipe-back stays on unless the argument is false; the two home-tab fragments override this
     * to turn it off.
     */
    override fun supportSwipeBack() = arguments?.getBoolean("extra_support_swipe_back", true) ?: true
}
