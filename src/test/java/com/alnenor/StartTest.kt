/*
 * Checks that the launcher entry is WelcomeActivity and that route paths and the policy link give
 * the expected fragments. RouterHelper.getFragment builds a fragment from a path, and WebUrls
 * builds the policy page fragment, whose URL must point at the test server.
 */
package com.alnenor

import app.link.WebUrls
import app.router.RouterHelper
import com.tormeto.alnenor.home.ui.fragment.HomeFragment
import com.tormeto.alnenor.web.fragment.CatChannelFragment
import com.tormeto.alnenor.web.fragment.GiftExchangeFragment
import com.tormeto.alnenor.web.web.HhyWebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's start: the launcher entry, and the route tables the start hands to ARouter. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() {
        // Starting the server first sets alnenor.baseUrl, which the policy URL check depends on.
        TestServer.server
    }

    @Test
    fun launcherIsWelcomeActivity() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // The safe calls turn a missing launch intent into a failed comparison with null.
        assertEquals("com.tormeto.alnenor.ui.activity.WelcomeActivity", intent?.component?.className)
    }

    @Test
    fun routesOpenTheirScreens() {
        assertTrue(RouterHelper.getFragment("/home/HomeFragment") is HomeFragment)
        assertTrue(RouterHelper.getFragment("/web/CatChannelFragment") is CatChannelFragment)
        assertTrue(RouterHelper.getFragment("/web/GiftExchangeFragment") is GiftExchangeFragment)
        // getPolicyUrl must resolve against the test server's base URL, giving <base>/policy.html.
        val web = WebUrls.newWebFragment(WebUrls.getPolicyUrl()) as HhyWebFragment
        assertEquals(TestServer.server.baseUrl() + "/policy.html", web.webUrl())
    }
}
