/*
 * Checks the main screen of a logged-out app: the bottom tabs and the fragments they show, leaving
 * by pressing back twice, and Home's pager, drawer entries and search. Each test relaunches
 * through AppHost, and the checks read the fragments shown, the latest toast, printed output and
 * the URL Robolectric recorded for a WebView.
 */
package com.alnenor

import android.webkit.WebView
import androidx.viewpager.widget.ViewPager
import com.tormeto.alnenor.account.common.ServiceCenterFragment
import com.tormeto.alnenor.account.login.loginnew.LoginTransferStation
import com.tormeto.alnenor.discover.discover.list.HotListFragment
import com.tormeto.alnenor.discover.search.SearchFragment
import com.tormeto.alnenor.home.ui.fragment.HomeFragment
import com.tormeto.alnenor.web.fragment.CatChannelFragment
import com.tormeto.alnenor.web.fragment.GiftExchangeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The main screen on a later start, logged out: the bottom tabs, back to leave, and Home's tabs, drawer and search. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val host = AppHost()

    @Before
    fun setUp() {
        TestServer.server
        // No login here, so 我的 and 发布 must both lead to LoginTransferStation.
        host.launchAgain()
    }

    private inline fun <reified T> showing() = host.shown().any { it is T }

    @Test
    fun bottomTabsShowTheirScreens_MineAndPublishAskForLogin() {
        assertTrue(showing<HomeFragment>())
        host.click("猫经")
        assertTrue(showing<CatChannelFragment>())
        host.click("兑换")
        assertTrue(showing<GiftExchangeFragment>())
        host.click("我的")
        host.waitIdle(500)
        assertTrue(showing<LoginTransferStation>())
        host.back()
        host.waitIdle(500)
        assertFalse(showing<LoginTransferStation>())
        host.click("发布")
        host.waitIdle(500)
        assertTrue(showing<LoginTransferStation>())
    }

    @Test
    fun backTwiceLeavesTheApp_theFirstBackToastsWhatItDoes() {
        // Kept so its finishing state can be checked after each back.
        val main = host.top!!
        val printed = ByteArrayOutputStream()
        val out = System.out
        // stdout is redirected to capture what the toast prints, and finally restores it even if
        // back throws.
        System.setOut(PrintStream(printed, true, "UTF-8"))
        try { host.back() } finally { System.setOut(out) }
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        // The same text must also be printed after a [toast] prefix and before a newline.
        assertTrue(printed.toString("UTF-8").contains("[toast] 再按一次退出程序\n"))
        // The first back only warns; the second must finish the activity.
        assertFalse(main.isFinishing)
        host.back()
        assertTrue(main.isFinishing)
    }

    @Test
    fun homeOpensOnRecommendAndItsDrawerAndSearchOpenTheirScreens() {
        // Home's pager must open on index 1.
        assertEquals(1, (host.find("mVpContent") as ViewPager).currentItem)

        // Each drawer entry is reached by tapping 返回 first and left again with back.
        host.click("返回")
        host.click("mPopularityLayout")
        host.waitIdle(500)
        // The last visible WebView is taken, and its last loaded URL must start with the server's
        // base URL.
        val web = host.visibleViews().map { it.second }.filterIsInstance<WebView>().last()
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(TestServer.server.baseUrl()))
        host.back()

        host.click("返回")
        host.click("mHotLayout")
        host.waitIdle(500)
        assertTrue(showing<HotListFragment>())
        host.back()

        host.click("返回")
        host.click("mServiceLayout")
        host.waitIdle(500)
        assertTrue(showing<ServiceCenterFragment>())
        host.back()

        host.click("搜索")
        host.waitIdle(500)
        assertTrue(showing<SearchFragment>())
    }
}
