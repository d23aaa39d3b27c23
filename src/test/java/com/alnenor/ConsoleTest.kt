package com.alnenor

import androidx.recyclerview.widget.RecyclerView
import com.tormeto.alnenor.qa.publish.PublishQuestionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the console's host does as the device would: swipes and the soft keyboard. */
@RunWith(RobolectricTestRunner::class)
class ConsoleTest {

    private val host = AppHost()

    @Before
    fun setUp() {
        TestServer.server
    }

    private fun calls(path: String) = TestServer.server.log().count { it == "[server] POST $path" }

    @Test
    fun theFeedLoadsItsNextPageOnAScrollAndRefreshesOnAPullAtTheTop() {
        host.launchAgain()
        val feed = "/index/find/getfindlist"
        val before = calls(feed)
        repeat(6) { host.scroll("mRvList", down = true) }
        host.waitIdle(500)
        assertEquals(before + 1, calls(feed))
        assertEquals(27, (host.find("mRvList") as RecyclerView).adapter?.itemCount)

        repeat(12) { host.scroll("mRvList", down = false) }
        host.waitIdle(500)
        assertEquals(before + 2, calls(feed))
    }

    @Test
    fun typingOpensTheKeyboard_theQuestionEditorShowsItsBarUntilBackClosesIt() {
        host.launchAgain()
        host.click("我的")
        host.waitIdle(500)
        host.logInWithPassword("13800000001", "abc123")
        host.click("发布")
        host.waitIdle(500)
        host.click("mLlAsk")
        host.waitIdle(500)
        val page = host.page(PublishQuestionFragment::class.java)
        assertNull(host.find("mIvAddPicture", page))

        host.type("mEtTitle", "猫咪打喷嚏怎么办")
        assertNotNull(host.find("mIvAddPicture", page))
        assertTrue(host.type("请输入内容", "一直打喷嚏"))
        assertNotNull(host.find("一直打喷嚏", page))

        host.back()
        assertNull(host.find("mIvAddPicture", page))
        assertTrue(host.shown().any { it is PublishQuestionFragment })
    }
}
