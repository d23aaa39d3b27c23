/*
 * Exercises questions and answers while logged in with the fixed password account: asking with a
 * picture and a mention, paging and refreshing the feed, following a question, liking, answering
 * and commenting, and inviting answerers by search. setUp prepares the same one-picture gallery as
 * the pet tests, relaunches and logs in. Helpers count POST lines in the server log, open the Q&A
 * tab, attach the gallery picture, and look up texts within a given page fragment. Tests reach a
 * question either through the tab or through host.push("5", id), a type-5 push that opens that
 * question's detail.
 */
package com.alnenor

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormeto.alnenor.qa.list.QuestionListFragment
import com.tormeto.alnenor.qa.qa.QAFragment
import com.tormeto.alnenor.qa.qa.QuestionAdapter
import com.tormeto.alnenor.qa.qa.answer.AnswerDetailFragment
import com.tormeto.alnenor.qa.qa.answer.invite.InviteAnswerAdapter
import com.tormeto.alnenor.qa.qa.detail.QuestionDetailFragment
import me.panpf.sketch.SketchImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO

/** Questions and answers, logged in as 小橘, through the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class QaTest {

    private val host = AppHost()

    @Before
    fun setUp() {
        // Reading server starts it and sets alnenor.baseUrl before launchAgain needs it.
        TestServer.server
        val dir = Files.createTempDirectory("gallery").toFile()
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", File(dir, "a.png"))
        System.setProperty("alnenor.gallery.dir", dir.path)
        host.launchAgain()
        host.click("我的")
        host.waitIdle(500)
        host.logInWithPassword("13800000001", "abc123")
    }

    /**
     * Counts exact "[server] POST <path>" lines in the server log; tests compare counts before and
     * after an action, so an unchanged count means no request was sent.
     */
    private fun calls(path: String) = TestServer.server.log().count { it == "[server] POST $path" }

    private fun qa() {
        host.click("首页")
        host.click("问问")
        host.waitIdle(1000)
    }

    /**
     * Attaches the single gallery picture written in setUp, continuing through the picker with
     * action_continue.
     */
    private fun addPicture() {
        host.click("mIvAddPicture")
        host.waitIdle(500)
        host.click("mTvSelection")
        host.click("action_continue")
        host.waitIdle(500)
    }

    /**
     * True only when the text is found inside the page shown for that fragment class.
     */
    private fun shows(text: String, screen: Class<*>) = host.find(text, host.page(screen)) != null

    private fun text(id: String) = (host.find(id) as TextView).text.toString()

    @Test
    fun askWithPictureAndMention_showsInFeedAndDetail_emptyTitleRefused() {
        host.click("发布")
        host.waitIdle(500)
        host.click("mLlAsk")
        host.waitIdle(500)
        // Publishing with content but no title must send no send_question request, so the count
        // stays the same.
        val sent = calls("/publish/send_question")
        host.type("请输入内容", "一直打喷嚏")
        host.click("action_publish")
        host.waitIdle(500)
        assertEquals(sent, calls("/publish/send_question"))

        host.type("mEtTitle", "猫咪打喷嚏怎么办")
        addPicture()
        host.click("mIvAt")
        host.waitIdle(1000)
        host.click("团子")
        host.click("mTvComplete")
        host.waitIdle(500)
        host.click("action_publish")
        host.waitIdle(1500)
        // The title's parent is the feed row; its mLlImg holds one child per picture, so 1 means
        // the single attached picture.
        val row = host.find("猫咪打喷嚏怎么办", host.page(QAFragment::class.java))!!.parent as ViewGroup
        assertEquals(1, (host.find("mLlImg", row) as ViewGroup).childCount)

        host.click("猫咪打喷嚏怎么办")
        host.waitIdle(1000)
        val content = host.find("mTvContent", host.page(QuestionDetailFragment::class.java)) as ViewGroup
        // The mention is placed before the text as "@团子 ", and the detail must also show a
        // SketchImageView for the picture.
        assertNotNull(host.find("@团子 一直打喷嚏", content))
        assertTrue(host.visibleViews(content).any { it.second is SketchImageView })
    }

    @Test
    fun feedLoadsMoreByCursorAndRefreshesOnAPullAtTheTop() {
        host.click("mIvClose") // the activity notice shown after login
        qa()
        val adapter = (host.find("mRvList", host.page(QAFragment::class.java)) as RecyclerView).adapter as QuestionAdapter
        val feed = "/index/question/getquestionlist"
        val before = calls(feed)
        // Ten downward scrolls load further pages; more than 20 items together with extra feed
        // calls show pages were appended, and equal distinct ids show no page repeated an item.
        repeat(10) { host.scroll("mRvList", down = true) }
        host.waitIdle(500)
        val ids = adapter.data.map { it.id }
        assertTrue(ids.size > 20 && calls(feed) > before)
        assertEquals(ids.distinct(), ids)

        val loaded = calls(feed)
        // Pulling at the top sends another feed call and replaces the list with a single page of
        // 20 items.
        repeat(10) { host.scroll("mRvList", down = false) }
        host.waitIdle(500)
        assertTrue(calls(feed) > loaded)
        assertEquals(20, adapter.data.size)
    }

    @Test
    fun followAQuestion_itIsListedUnderFollowed_thenUnfollow() {
        // A type-5 push opens question 6002.
        host.push("5", "6002")
        host.waitIdle(1000)
        host.click("mTvAttentionQuestion")
        host.waitIdle(500)
        assertEquals("已关注", text("mTvAttentionQuestion"))
        assertEquals("1 关注", text("mTvAttentionCount"))
        host.back()
        host.click("我的")
        host.waitIdle(500)
        host.click("我关注的问题")
        host.waitIdle(1000)
        // Clicking within QuestionListFragment keeps the click off a view with the same title on
        // another page.
        host.click("布偶猫掉毛严重正常吗？", host.page(QuestionListFragment::class.java))
        host.waitIdle(1000)
        host.click("mTvAttentionQuestion")
        host.waitIdle(500)
        assertEquals("+ 关注问题", text("mTvAttentionQuestion"))
    }

    @Test
    fun topicToQuestion_likeAnAnswer_openItAndComment_theNextAnswersAuthorIsMarked() {
        qa()
        host.click("更多话题")
        host.waitIdle(1000)
        host.click("猫咪不吃饭怎么办？")
        host.waitIdle(1000)
        // Liking the first answer must raise its count to 1.
        host.click("mLlStar")
        host.waitIdle(500)
        assertEquals("1", text("mTvLikeCount"))
        // mFlAsk opens the answer editor, so this posts a new answer by the logged-in account.
        host.click("mFlAsk")
        host.waitIdle(500)
        host.type("请输入内容", "我家的也是")
        host.click("action_publish")
        host.waitIdle(1500)
        host.back()
        host.click("猫咪不吃饭怎么办？")
        host.waitIdle(1000)
        host.click("先观察精神和排便")
        host.waitIdle(1000)
        // A comment on the first answer must not carry the author flag; one on the next answer
        // must, since the account commenting is expected to have written that answer.
        assertEquals(false, comment("谢谢医生"))
        host.click("mTvNextAnswer")
        host.waitIdle(1000)
        assertEquals(true, comment("补充一下"))
    }

    /** Comments on the answer shown; whether the comment's row marks it as the answer's author's. */
    private fun comment(content: String): Boolean? {
        host.click("mTvAddComment")
        host.type("mEtContent", content)
        host.click("mTvSend")
        host.waitIdle(1000)
        // Returns null when the comment is not found, so the result tells "not posted" apart from
        // "not marked"; assertEquals with false or true fails on null.
        var row = host.find(content, host.page(AnswerDetailFragment::class.java)) ?: return null
        // Climbs from the text to the direct child of the RecyclerView, so the author-flag search
        // stays within that comment's row.
        while (row.parent !is RecyclerView) row = row.parent as View
        return host.find("mTvAuthorFlag", row) != null
    }

    @Test
    fun answerWithTextAndPicture_showsInTheQuestionAndMyAnswers() {
        host.push("5", "6002")
        host.waitIdle(1000)
        host.click("mFlAsk")
        host.waitIdle(500)
        host.type("请输入内容", "换毛季正常")
        addPicture()
        host.click("action_publish")
        host.waitIdle(1500)
        // The answer's row inside the question detail must hold exactly one picture view in
        // mLlImg.
        val row = host.find("换毛季正常", host.page(QuestionDetailFragment::class.java))!!.parent as ViewGroup
        assertEquals(1, (host.find("mLlImg", row) as ViewGroup).childCount)

        host.back()
        host.click("我的")
        host.waitIdle(500)
        host.click("我的回答")
        host.waitIdle(1000)
        // The answered question must then be listed under my answers.
        assertTrue(shows("布偶猫掉毛严重正常吗？", QuestionListFragment::class.java))
    }

    @Test
    fun inviteBySearch_anotherBatchKeepsTheSearch_thenInvite() {
        host.push("5", "6002")
        host.waitIdle(1000)
        host.click("mFlInviteAsk")
        host.waitIdle(1000)
        val list = host.find("mRvList") as RecyclerView
        // Reads names from the adapter's data rather than the screen, so rows outside the visible
        // area still count.
        fun names() = (list.adapter as InviteAnswerAdapter).data.map { it.nickName }
        // Typing and pressing enter searches; exactly one user, 阿喵, must match.
        host.type("mEtSearch", "阿喵")
        host.enter("mEtSearch")
        host.waitIdle(1000)
        assertEquals(listOf("阿喵"), names())
        // Asking for another batch must keep the search, so the list still holds only 阿喵.
        host.click("mTvChangeBatch")
        host.waitIdle(1000)
        assertEquals(listOf("阿喵"), names())
        host.click("mTvInvite")
        host.waitIdle(1000)
        assertEquals("已邀请", text("mTvInvite"))
    }
}
