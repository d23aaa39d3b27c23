/*
 * Covers web pages, sharing, the app update and push messages. setUp relaunches the app for each
 * test; web() takes the last visible WebView and showing<T> checks the shown fragments by type.
 * Tests go through clicks, call the JavaScript bridge object taken from the WebView's shadow, call
 * the WebViewClient directly with URLs, send pushes with host.push(type, id), and listen on
 * EventBus for the event a push posts.
 */
package com.alnenor

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.account.AccountManager
import app.link.AndroidInterface
import com.tormeto.alnenor.account.user.message.UserMessageListFragment
import com.tormeto.alnenor.cs.foster.detail.FosterDetailFragment
import com.tormeto.alnenor.discover.discover.detail.DiscoverContentDetailFragment
import com.tormeto.alnenor.discover.search.function.SearchUserFunctionFragment
import com.tormeto.alnenor.lib.event.BaseEvent
import com.tormeto.alnenor.qa.qa.detail.QuestionDetailFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Web pages (session, share button, JS bridge), a post's share sheet, the app update and push messages. */
@RunWith(RobolectricTestRunner::class)
class WebPushTest {

    private val host = AppHost()
    /**
     * A getter, so the base URL is read from the server on each use.
     */
    private val base get() = TestServer.server.baseUrl()

    @Before
    fun setUp() {
        TestServer.server
        host.launchAgain()
    }

    /**
     * Fails if no WebView is visible; with several visible, the last one listed is used.
     */
    private fun web() = host.visibleViews().map { it.second }.filterIsInstance<WebView>().last()
    /**
     * inline and reified let the is T check see the real type at run time.
     */
    private inline fun <reified T> showing() = host.shown().any { it is T }

    @Test
    fun aBannerOpensItsPageWithTheSessionAndItsShareButtonSharesIt_toAFriendToo() {
        host.click("我的")
        host.waitIdle(500)
        host.logInWithPassword("13800000001", "abc123")
        host.click("首页")
        host.waitIdle(1000)
        host.click("mIvBanner")
        host.waitIdle(500)
        // The banner page must be loaded with the current session id appended as the sessionid
        // query parameter.
        assertEquals(base + "/newer.html?sessionid=" + AccountManager.instance.getSessionId(), shadowOf(web()).lastLoadedUrl)

        // Copying the link must place the page's loaded URL, session id included, on the
        // clipboard.
        val url = shadowOf(web()).lastLoadedUrl
        host.click("action_share")
        host.click("复制链接")
        val clip = host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(url, clip.primaryClip!!.getItemAt(0).text)

        // Sharing to an in-app friend opens the chat with that friend, with the URL already in the
        // message box.
        host.click("action_share")
        host.click("站内好友")
        host.waitIdle(1000)
        host.click("团子", host.page(SearchUserFunctionFragment::class.java))
        host.waitIdle(500)
        assertTrue(showing<UserMessageListFragment>())
        assertEquals(url, (host.find("mEtMessageContent") as TextView).text.toString())
    }

    @Test
    fun aPostsShareSheetSharesToAPlatform() {
        host.click("今天的雪球也很美")
        host.waitIdle(1000)
        assertTrue(showing<DiscoverContentDetailFragment>())
        host.click("action_more")
        host.click("微信好友")
        host.waitIdle(500)
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bridgeMethodsCalledFromAPageReachTheirScreenAndEvent() {
        host.click("返回")
        host.click("mPopularityLayout")
        host.waitIdle(500)
        // The bridge is registered on the WebView under the name AndroidInterface; calling its
        // methods here acts as a page's script would.
        val bridge = shadowOf(web()).getJavascriptInterface("AndroidInterface") as AndroidInterface
        // The argument is a JSON string naming the post, 4001.
        bridge.openDynamicDetail("{\"dynamicId\":4001}")
        host.waitIdle(500)
        assertTrue(showing<DiscoverContentDetailFragment>())
        host.back()

        bridge.goAskVC()
        host.waitIdle(500)
        // goAskVC must switch the main ViewPager to page index 2.
        assertEquals(2, (host.find("mVpContent") as ViewPager).currentItem)
    }

    @Test
    fun aLinkToAnotherSiteLeavesTheBridgeBehind_aLinkBackBringsItAgain() {
        host.click("返回")
        host.click("mPopularityLayout")
        host.waitIdle(500)
        // A URL on another host must remove the bridge, and a URL under base must add it again.
        web().webViewClient.shouldOverrideUrlLoading(web(), "https://example.org/")
        assertNull(shadowOf(web()).getJavascriptInterface("AndroidInterface"))
        web().webViewClient.shouldOverrideUrlLoading(web(), "$base/newer.html")
        assertTrue(shadowOf(web()).getJavascriptInterface("AndroidInterface") is AndroidInterface)
    }

    @Test
    fun aNewerVersionOnTheServerShowsTheDialogAndDownloadsThePackage() {
        // keepUpdateOffer lets the server's newer version offer appear, so the update dialog
        // shows.
        host.launchAgain(keepUpdateOffer = true)
        assertTrue(host.find("mIvClose")!!.isShown)
        host.click("mTvUpdate")
        host.waitIdle(2000)
        val nm = host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The download notification with id 3 must report a finished download.
        assertEquals("下载完成 点击安装", shadowOf(nm).getNotification(3).extras.getString("android.text"))
        // toOtherApps collects intents sent outside the app; the last must be the VIEW intent for
        // the downloaded package, carrying the package-archive MIME type.
        val install = host.toOtherApps.last()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun aPushMessageOpensItsDetailByType_type19PostsItsEvent() {
        // The push type decides the screen: 1 opens a post, 5 a question and 17 a foster detail,
        // each for the given id.
        host.push("1", "4001")
        assertTrue(showing<DiscoverContentDetailFragment>())
        host.push("5", "6001")
        assertTrue(showing<QuestionDetailFragment>())
        host.push("17", "7002")
        assertTrue(showing<FosterDetailFragment>())

        val codes = ArrayList<Int>()
        // Records the code of every BaseEvent posted while registered; EventBus delivers on the
        // posting thread by default, so codes is filled before unregister runs.
        val listener = object {
            @Subscribe
            fun on(e: BaseEvent) { codes.add(e.code) }
        }
        EventBus.getDefault().register(listener)
        host.push("19", "1")
        EventBus.getDefault().unregister(listener)
        // A type-19 push must post an event with code 7.
        assertTrue(codes.toString(), 7 in codes)
    }
}
