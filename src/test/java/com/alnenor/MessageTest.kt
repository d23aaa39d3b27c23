/*
 * Tests private messages, follows, reports and profiles between seeded accounts and fresh ones.
 * Every login goes through logIn by SMS code, and accounts switch by logOut from settings followed
 * by logIn. This is how a conversation is checked from both sides. Lookups read visible views on
 * the newest page of a fragment class, and open waits 1000 ms after each tap. Seed data may have
 * been changed by other tests, so the checks scroll, sort or compare against values read first.
 */
package com.alnenor

import android.widget.TextView
import com.tormeto.alnenor.account.relation.FansListFragment
import com.tormeto.alnenor.account.report.ReportFragment
import com.tormeto.alnenor.account.report.ReportUserFragment
import com.tormeto.alnenor.account.user.UserFragment
import com.tormeto.alnenor.account.user.message.UserMessageListFragment
import com.tormeto.alnenor.mine.message.MessageCenterFragment
import com.tormeto.alnenor.mine.message.MessageListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Messages, follows, reports and profiles of logged-in users, through the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MessageTest {

    private val host = AppHost()

    @Before
    fun setUp() {
        TestServer.server
        host.launchAgain()
    }

    /** Logs in from the Me tab by SMS code (other tests change seed passwords), closes the notices, opens Me. */
    private fun logIn(phone: String) {
        host.click("我的")
        host.waitIdle(500)
        host.logInWithCode(phone)
        // mIvClose is clicked twice, once for each notice shown after login.
        repeat(2) { host.click("mIvClose") }
        host.click("我的")
        host.waitIdle(1000)
    }

    private fun logOut() {
        // Logs out through settings and its confirm, so the next logIn starts logged out.
        host.click("设置")
        host.waitIdle(500)
        host.click("mTvLogout")
        host.click("确定")
        host.waitIdle(1000)
    }

    private fun showing(cls: Class<*>) = host.shown().any { cls.isInstance(it) }

    /** The texts of the views with that id on the newest page of the given class. */
    private fun texts(id: String, cls: Class<*>) =
        host.visibleViews(host.page(cls)).map { it.second }.filter { host.idName(it) == id }.map { (it as TextView).text.toString() }

    private fun open(vararg targets: String) = targets.forEach { host.click(it); host.waitIdle(1000) }

    /** Home's feed, scrolled down to the seed's article (other tests' likes and comments may move it down the list). */
    private fun openTheArticle() {
        open("首页")
        // Scrolls at most ten times; once the title is found, the remaining rounds do nothing.
        repeat(10) { if (host.find("夏季养猫注意事项") == null) host.scroll("mRvList", down = true) }
        open("夏季养猫注意事项")
    }

    private fun send(text: String) {
        host.type("mEtMessageContent", text)
        host.click("mTvSend")
        host.waitIdle(1000)
    }

    @Test
    fun meBadgeOpensTheMessageCentre_readingACategoryLowersTheCounts() {
        // A fresh number, so the only unread item should be the welcome system notice.
        logIn("139" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0'))
        // Re-read on each call. The last text of the tab strip is the unread count 1 before
        // reading and 我的 afterwards.
        val tabTexts = { host.visibleViews(host.find("mTabs")).mapNotNull { (it.second as? TextView)?.text?.toString() } }
        assertEquals("1", tabTexts().last())
        assertEquals("1", (host.find("mMsgBadge") as TextView).text.toString())
        open("mIvBadgeIcon")
        assertTrue(showing(MessageCenterFragment::class.java))
        assertEquals(listOf("1"), texts("mTvMessage", MessageCenterFragment::class.java))

        open("系统通知")
        assertEquals(listOf("欢迎来到猫友社区"), texts("mTvTitle", MessageListFragment::class.java))
        host.back()
        host.waitIdle(1000)
        // After reading, the centre shows no counts and the badge must disappear.
        assertEquals(emptyList<String>(), texts("mTvMessage", MessageCenterFragment::class.java))
        host.back()
        host.waitIdle(500)
        assertNull(host.find("mMsgBadge"))
        assertEquals("我的", tabTexts().last())
    }

    @Test
    fun twoAccountsChat_eachSeesTheOthersMessagesInOrder() {
        logIn("13800000003")
        open("mLlAttentionAmount", "猫医生老周", "mTvChat")
        send("你好")
        assertEquals(listOf("你好"), texts("mTvMessageContent", UserMessageListFragment::class.java))
        send("在吗")
        // Three backs lead from the chat back to Me, where 设置 can be reached to log out.
        repeat(3) { host.back(); host.waitIdle(500) }
        logOut()

        logIn("13800000004")
        open("mIvBadgeIcon", "私人信息")
        // The other side must see 2 unread, then both texts in send order under the sender's name
        // 阿喵.
        assertEquals(listOf("2"), texts("mTvMessage", MessageListFragment::class.java))
        open("阿喵")
        assertEquals(listOf("你好", "在吗"), texts("mTvMessageContent", UserMessageListFragment::class.java))
        send("在的")
        repeat(3) { host.back(); host.waitIdle(500) }
        logOut()

        logIn("13800000003")
        open("mLlAttentionAmount", "猫医生老周", "mTvChat")
        // Back on the first account, the reply must follow its two messages.
        assertEquals(listOf("你好", "在吗", "在的"), texts("mTvMessageContent", UserMessageListFragment::class.java))
    }

    @Test
    fun aSendThePartnerShieldsFails_theTextStaysInTheEnabledInput() {
        logIn("13800000004")
        // 13800000004 blocks messages from 小橘, the name of seed account 13800000001, through the
        // chat menu.
        open("mLlFansAmount", "小橘", "mTvChat", "action_more", "屏蔽消息")
        repeat(3) { host.back(); host.waitIdle(500) }
        logOut()

        logIn("13800000001")
        open("mLlAttentionAmount", "猫医生老周", "mTvChat")
        send("你好")
        assertEquals("对方已屏蔽你的私信", ShadowToast.getTextOfLatestToast())
        // After the refused send, the input must stay enabled and keep the text.
        val input = host.find("mEtMessageContent") as TextView
        assertTrue(input.isEnabled)
        assertEquals("你好", input.text.toString())
    }

    @Test
    fun aPostIsSharedToAFriendInAChat() {
        logIn("13800000001")
        openTheArticle()
        open("action_more", "站内好友", "团子")
        // Sharing to a friend fills the chat input with the post link, which must start with the
        // server's base URL.
        val link = texts("mEtMessageContent", UserMessageListFragment::class.java).single()
        assertTrue(link, link.startsWith(TestServer.server.baseUrl()))
        open("mTvSend")
        assertEquals(listOf(link), texts("mTvMessageContent", UserMessageListFragment::class.java))
    }

    @Test
    fun followingListUnfollowsAndFollowsFromARow() {
        logIn("13800000002")
        open("mLlAttentionAmount")
        // The first row toggles twice, to 关注 and back to 已关注, leaving the list as it was.
        open("mTvAttention")
        assertEquals("关注", (host.find("mTvAttention") as TextView).text.toString())
        open("mTvAttention")
        assertEquals("已关注", (host.find("mTvAttention") as TextView).text.toString())
    }

    @Test
    fun fansListFollowsBackFromARow() {
        logIn("13800000004")
        // The following count is read first, so a follow back can be checked as +1; 3 would become
        // 4.
        val following = (host.find("mTvAttentionAmount") as TextView).text.toString().toInt()
        open("mLlFansAmount")
        // Sorted because the fans may come back in either order.
        assertEquals(listOf("小橘", "阿喵"), texts("mTvUserName", FansListFragment::class.java).sorted())
        open("mTvAttention")
        assertEquals("已关注", (host.find("mTvAttention") as TextView).text.toString())
        host.back()
        host.waitIdle(1000)
        assertEquals("${following + 1}", (host.find("mTvAttentionAmount") as TextView).text.toString())
    }

    @Test
    fun anArticleMentionsAFollowedUser() {
        logIn("13800000001")
        open("发布", "mLlArticle")
        host.type("mEtTitle", "标题")
        open("mIvAt", "团子", "mTvComplete")
        // After picking 团子 and completing, the name field must read @团子.
        assertEquals("@团子", (host.find("mTvName") as TextView).text.toString())
    }

    @Test
    fun aPostsAuthorOpensTheirProfile() {
        logIn("13800000001")
        openTheArticle()
        open("mTvNickName")
        assertTrue(showing(UserFragment::class.java))
        assertEquals(listOf("猫医生老周"), texts("mTvUserName", UserFragment::class.java))
    }

    @Test
    fun aPostIsReportedWithAReason() {
        logIn("13800000001")
        openTheArticle()
        open("action_more", "举报")
        assertTrue(showing(ReportFragment::class.java))
        // Submitting without a type is refused; with 广告 chosen it succeeds and closes the report
        // page.
        open("提交")
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast())
        open("广告", "提交")
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast())
        assertFalse(showing(ReportFragment::class.java))
    }

    @Test
    fun aChatPartnerIsReportedWithText() {
        logIn("13800000001")
        open("mLlAttentionAmount", "团子", "mTvChat", "action_more", "举报")
        assertTrue(showing(ReportUserFragment::class.java))
        // 太短 is 2 characters, under the 10-character minimum. The second text has 12 characters
        // and goes through.
        host.type("mEtContent", "太短")
        open("提交")
        assertEquals("举报正文不得低于10字", ShadowToast.getTextOfLatestToast())
        host.type("mEtContent", "总是发广告链接，骚扰别人")
        open("提交")
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast())
        assertFalse(showing(ReportUserFragment::class.java))
    }
}
