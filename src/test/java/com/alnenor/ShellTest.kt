/*
 * Drives the first start: the agreement prompt, its policy page, agreeing into the guide, refusing
 * to close the app, and a later start that skips both. HistoryStore.instance.needsAgreement holds
 * whether agreement is still required, and it keeps its value across AppHost instances, which the
 * second-start test relies on.
 */
package com.alnenor

import android.webkit.WebView
import app.config.HistoryStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.tormeto.alnenor.ui.activity.MainActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The first start, driven as a user would through the console's host. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {

    private val host = AppHost()

    @Before
    fun setUp() {
        TestServer.server
    }

    @Test
    fun firstStart_policyPageThenAgreeOpensTheGuide() {
        host.launch()
        host.waitIdle()
        assertNotNull("agreement shown", host.find("mTvAgree"))

        host.click("mTvPolicy")
        // single fails unless exactly one WebView is visible.
        val web = host.visibleViews().map { it.second }.filterIsInstance<WebView>().single()
        // The policy page must load from the test server's base URL.
        assertEquals(TestServer.server.baseUrl() + "/policy.html", shadowOf(web).lastLoadedUrl)
        host.back()
        host.waitIdle()
        assertNotNull("agreement shown again", host.find("mTvAgree"))

        host.click("mTvAgree")
        host.waitIdle()
        // Agreeing must clear the stored need for agreement before the guide appears.
        assertFalse(HistoryStore.instance.needsAgreement())
        assertNotNull("guide shown", host.find("mTvJump"))
    }

    @Test
    fun refusingTheAgreementFinishesTheApp() {
        val welcome = host.launch()!!
        host.waitIdle()
        host.click("mTvRefuse")
        assertTrue(welcome.isFinishing)
        // Refusing must finish the welcome activity and leave agreement still required.
        assertTrue(HistoryStore.instance.needsAgreement())
    }

    @Test
    fun secondStartShowsNeitherAgreementNorGuide() {
        host.launch()
        host.waitIdle()
        host.click("mTvAgree")
        host.waitIdle()
        host.click("mTvJump")
        host.waitIdle()
        assertTrue(host.top is MainActivity)

        // A second host launches the app again in the same process, so the stored agreement and
        // the finished guide carry over.
        val again = AppHost()
        again.launch()
        again.waitIdle()
        assertTrue(again.top is MainActivity)
        assertNull(again.find("mTvAgree"))
        assertNull(again.find("mTvJump"))
    }
}
