/*
 * Drives the Discover screens end to end under Robolectric through an AppHost. Each test
 * relaunches the app with start, which writes a fresh picture gallery and optionally logs in, and
 * then acts through tap. tap finds a view by id name or visible text, clicks it and waits, so
 * server replies land before the next step. Assertions read the shown fragments, view texts, the
 * latest toast, the clipboard and a second relaunched host. The picture, video and article tests
 * end by deleting their post with deleteShown, so later runs find the feed as before.
 */
package com.alnenor

import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lib.util.AppConfig
import com.tormeto.alnenor.account.report.ReportFragment
import com.tormeto.alnenor.account.user.at.AtUserListFragment
import com.tormeto.alnenor.account.user.message.UserMessageListFragment
import com.tormeto.alnenor.discover.attention.AttentionFragment
import com.tormeto.alnenor.discover.comment.DiscoverAllCommentDialog
import com.tormeto.alnenor.discover.discover.VideoPlayerFragment
import com.tormeto.alnenor.discover.discover.detail.DiscoverContentDetailFragment as Detail
import com.tormeto.alnenor.discover.discover.list.CollectionListFragment
import com.tormeto.alnenor.discover.discover.list.HotListFragment
import com.tormeto.alnenor.discover.discover.list.PublishListFragment
import com.tormeto.alnenor.discover.levy.LevyListFragment
import com.tormeto.alnenor.discover.levy.LevySelectFragment
import com.tormeto.alnenor.discover.levy.detail.LevyDetailFragment
import com.tormeto.alnenor.discover.search.SearchFragment
import com.tormeto.alnenor.discover.search.function.SearchUserFunctionFragment
import com.tormeto.alnenor.discover.search.result.SearchResultFragment
import com.tormeto.alnenor.ui.comment.AllCommentAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO

/** Discover: the feed and lists, a post and its comments, publishing (pictures, video, article), crop, topics, search. */
@RunWith(RobolectricTestRunner::class)
class DiscoverTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own host.
     */
    private val host = AppHost()

    @Before
    fun setUp() {
        // Evaluating TestServer.server makes sure the server exists before any launch; the value
        // is discarded.
        TestServer.server
    }

    /** Starts with a gallery of three 400x300 pictures and a video (any bytes: nothing decodes video here). */
    private fun start(logIn: Boolean = true) {
        // Each call makes a new temporary folder, so pictures from earlier tests never appear in
        // this gallery.
        val dir = Files.createTempDirectory("gallery").toFile()
        // The pictures are 400x300, not square, so the crop test can tell that a 1:1 crop changed
        // the shape.
        for (n in 1..3) ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", File(dir, "p$n.png"))
        File(dir, "v.mp4").writeBytes(ByteArray(256) { it.toByte() })
        // Set before launchAgain so the launched app can see the folder.
        System.setProperty("alnenor.gallery.dir", dir.path)
        host.launchAgain()
        // Logged-out runs stay on the freshly launched app.
        if (!logIn) return
        // Logs in from 我的, dismisses what appears with mIvClose, and returns to 首页, so every
        // logged-in test starts on the feed.
        tap("我的")
        host.logInWithPassword("13800000001", "abc123")
        host.click("mIvClose")
        tap("首页")
    }

    /** Clicks each target in turn (within the newest page of a class when given), letting the app answer after each. */
    private fun tap(vararg targets: String, on: Class<*>? = null, ms: Long = 800) = targets.forEach {
        // A null on searches the whole root instead of one page. The default 800 ms wait is raised
        // by callers when an upload or a slow reply follows.
        host.click(it, view(on))
        host.waitIdle(ms)
    }

    /**
     * Falls back to the root view when no class is given or host.page yields null.
     */
    private fun view(on: Class<*>?) = on?.let { host.page(it) } ?: host.root()
    private inline fun <reified T> showing() = host.shown().any { it is T }
    /**
     * The cast throws if the target is not a TextView or is not found.
     */
    private fun text(target: String, on: Class<*>? = null) = (host.find(target, view(on)) as TextView).text.toString()
    /**
     * A label that is not a whole number throws NumberFormatException here.
     */
    private fun count(target: String) = text(target, Detail::class.java).toInt()
    /**
     * Only the most recent toast is visible, so assert right after the action that raises it.
     */
    private fun toast(): String = ShadowToast.getTextOfLatestToast().toString()

    /** On one's own post's detail: its share sheet deletes it. */
    private fun deleteShown() {
        // Opens the menu, deletes and confirms; the detail page must then be gone.
        tap("action_more", "删除", "确定")
        assertFalse(showing<Detail>())
    }

    @Test
    fun followedFeedWithRecommendedUsers_hotList_feedSwitchesKeptOnTheNextStart() {
        start()
        // The longer wait lets both the recommended users and a followed post load.
        tap("关注", ms = 2000)
        assertNotNull(host.find("推荐关注", view(AttentionFragment::class.java)))
        assertNotNull(host.find("今天的雪球也很美", view(AttentionFragment::class.java)))

        tap("返回", "mHotLayout")
        assertNotNull(host.find("夏季养猫注意事项", view(HotListFragment::class.java)))
        host.back()

        // mIvChangeList switches the list layout, and the header title must then read 最新动态.
        tap("推荐", "mDynamicHeader", "mIvChangeList")
        assertEquals("最新动态", text("mTvHeaderTitle"))
        // A second host launched afresh proves that the header title and the linear layout were
        // stored, not only kept in memory.
        val later = AppHost()
        later.launchAgain()
        assertEquals("最新动态", (later.find("mTvHeaderTitle") as TextView).text)
        assertTrue((later.find("mRvList") as RecyclerView).layoutManager is LinearLayoutManager)
    }

    @Test
    fun aPostIsLikedCollectedRewardedAndItsAuthorFollowed_theCollectionListShowsIt() {
        start()
        tap("mDynamicHeader", "第一次养猫，求指教")
        // Likes are compared against the starting value because other tests may have liked this
        // seed post. Collections must reach exactly 1 and drop back to 0 at the end.
        val likes = count("mTvLikeCount")
        tap("mLlLike", "mLlCollection", on = Detail::class.java)
        assertEquals(likes + 1, count("mTvLikeCount"))
        assertEquals(1, count("mTvCollectionCount"))
        val coins = count("mTvCoinCount")
        tap("mLlCatCoin", on = Detail::class.java)
        // A reward of 5 must raise the coin counter by exactly 5, so 12 would become 17.
        tap("mTvReward5")
        assertEquals(coins + 5, count("mTvCoinCount"))
        // Two taps flip the label to 已关注 and back to 关注, leaving the author unfollowed.
        tap("mTvAttention", on = Detail::class.java)
        assertEquals("已关注", text("mTvAttention", Detail::class.java))
        tap("mTvAttention", on = Detail::class.java)
        assertEquals("关注", text("mTvAttention", Detail::class.java))

        host.back()
        // The post must appear in the collection list; collecting it again there removes it, so
        // the count returns to 0.
        tap("我的", "mMineCollection")
        tap("第一次养猫，求指教", on = CollectionListFragment::class.java)
        tap("mLlCollection", on = Detail::class.java)
        assertEquals(0, count("mTvCollectionCount"))
    }

    @Test
    fun theShareSheetCopiesTheLinkReportsAndSendsToAFriend() {
        start()
        tap("夏季养猫注意事项", "action_more", "复制链接")
        val clip = host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the link's prefix, the server's base URL, is checked.
        assertTrue(clip.primaryClip!!.getItemAt(0).text.startsWith(TestServer.server.baseUrl()))
        tap("action_more", "举报")
        assertTrue(showing<ReportFragment>())
        host.back()
        // Sending to a friend goes through the user search picker and must end on the chat with
        // 团子.
        tap("action_more", "站内好友")
        tap("团子", on = SearchUserFunctionFragment::class.java)
        assertTrue(showing<UserMessageListFragment>())
    }

    /** The comment sheet's comments in the order it lists them (without their replies). */
    private fun sheetComments() = ((host.find("mRvList", host.page(DiscoverAllCommentDialog::class.java)) as RecyclerView)
        .adapter as AllCommentAdapter).data.map { it.commentId() }

    @Test
    fun theCommentSheetAddsACommentWithAMentionAndAPicture_likesAndRepliesToIt_turnsItsOrder_andCloses() {
        start()
        tap("mIvChangeList", "mLlComment")
        // Kept so later finds search inside the sheet even when other pages are on top.
        val sheet = host.page(DiscoverAllCommentDialog::class.java)
        tap("mTvCommentContent", on = DiscoverAllCommentDialog::class.java)
        host.type("mEtContent", "看看这个")
        // The mention picks 团子 and completes; mIvSelectPicture then attaches one gallery picture.
        tap("mIvAt")
        tap("团子", on = AtUserListFragment::class.java)
        tap("mCompleteLayout", "mIvSelectPicture")
        tap("mTvSelection", "继续")
        // The upload needs the longer wait. host.tree() is passed as the assertion message, so a
        // failure shows the views.
        tap("mTvSend", ms = 2000)
        assertTrue(host.tree(), text("mTvComment", DiscoverAllCommentDialog::class.java).contains("看看这个"))
        assertNotNull(host.tree(), host.find("mIvCommentImg", sheet))

        // The comment is new, so one like must give a count of exactly 1.
        tap("mIvStar", on = DiscoverAllCommentDialog::class.java)
        assertEquals("1", text("mTvStarCount", DiscoverAllCommentDialog::class.java))
        // Tapping the comment's own text opens a reply to it.
        tap("看看这个", on = DiscoverAllCommentDialog::class.java)
        host.type("mEtContent", "再看一眼")
        tap("mTvSend", ms = 2000)
        assertNotNull(host.find("再看一眼", sheet))
        val comments = sheetComments()
        // At least two entries are needed, or reversing would prove nothing; the ids are printed
        // on failure.
        assertTrue(comments.toString(), comments.size > 1)
        tap("mIvOrder", on = DiscoverAllCommentDialog::class.java)
        // The order switch must return the same ids exactly reversed, so [7, 5, 3] becomes [3, 5,
        // 7].
        assertEquals(comments.reversed(), sheetComments())

        // The sheet must close both by back and by its close button.
        host.back()
        assertFalse(showing<DiscoverAllCommentDialog>())
        tap("mLlComment")
        tap("mIvClose", on = DiscoverAllCommentDialog::class.java)
        assertFalse(showing<DiscoverAllCommentDialog>())
    }

    @Test
    fun aCommentAddedOnTheDetailShowsInItsListAndALongPressDeletesIt() {
        start()
        tap("夏季养猫注意事项")
        tap("mTvAddComment", on = Detail::class.java)
        host.type("mEtContent", "记住了")
        tap("mTvSend", ms = 2000)
        val detail = host.page(Detail::class.java)
        assertNotNull(host.find("记住了", detail))
        // The long-press menu deletes the comment, and it must vanish from the same detail view.
        host.longClick("记住了", detail)
        tap("删除", "确定")
        assertNull(host.find("记住了", detail))
    }

    @Test
    fun threePicturesTheFirstCroppedSquare_withATopicAndAMention_arePublished() {
        start()
        tap("发布", "mLlPicture")
        // The indexed targets select the first three gallery items in order.
        tap("mTvSelection[1]", "mTvSelection[2]", "mTvSelection[3]", "继续")
        tap("mLlCrop", "1:1", "mLlConfirm")
        // getCropFile is called only to reach its parent folder, which must then hold exactly one
        // file; single() fails on none or several.
        val crop = AppConfig.getCropFile("-").parentFile!!.listFiles()!!.single()
        // Only the bounds are decoded; after a 1:1 crop of a 400x300 source, width and height must
        // be equal.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(crop.path, it) }
        assertEquals(size.outWidth, size.outHeight)

        tap("mTvConfirm", "mLlLevy")
        tap("晒出你家猫主子", on = LevySelectFragment::class.java)
        tap("mLlAtUser")
        tap("团子", on = AtUserListFragment::class.java)
        tap("mCompleteLayout")
        host.type("mEtContent", "三只猫")
        // Three pictures are uploaded, hence the 3000 ms wait.
        tap("action_publish", ms = 3000)
        assertEquals("发布成功", toast())

        tap("mDynamicHeader", "三只猫")
        // The "1/3" label on the detail confirms that all three pictures arrived.
        assertNotNull(host.tree(), host.find("1/3", view(Detail::class.java)))
        assertNotNull(host.find("@团子", view(Detail::class.java)))
        deleteShown()
    }

    @Test
    fun aVideoIsPublishedWithItsCover_itsDetailPlaysItFullScreen() {
        start()
        tap("发布", "mLlVideo")
        tap("mTvSelection", "继续")
        tap("mTvConfirm", ms = 2000)
        host.type("mEtContent", "追尾巴")
        tap("action_publish", ms = 3000)
        assertEquals("发布成功", toast())

        tap("mDynamicHeader", "追尾巴")
        // mAttachLayout must open the full-screen player; back returns to the detail so it can be
        // deleted.
        tap("mAttachLayout", on = Detail::class.java)
        assertTrue(showing<VideoPlayerFragment>())
        host.back()
        deleteShown()
    }

    @Test
    fun anArticleNeedsATitleAndABody_withTextAndAPictureItShowsBoth_andASearchMarksItsTitle() {
        start()
        tap("发布", "mLlArticle")
        // The body field is found by the text 请输入内容.
        host.type("请输入内容", "早上六点叫我起床")
        // Each missing field is tried alone, first the title and then an emptied body, and each
        // gets its own toast.
        tap("action_publish")
        assertEquals("请输入标题", toast())
        // 养猫日记 is four characters plus a space, so a search for 1+1 must be highlighted from index
        // 5.
        host.type("mEtTitle", "养猫日记 1+1")
        host.type("请输入内容", "")
        tap("action_publish")
        assertEquals("文章内容不能为空", toast())

        host.type("请输入内容", "早上六点叫我起床")
        tap("mIvAddPicture")
        tap("mTvSelection", "继续")
        tap("action_publish", ms = 3000)
        assertEquals("发布成功", toast())

        tap("搜索")
        host.type("mEtSearch", "1+1")
        // Tapping mTvTitle on the search page runs the query; results get 2000 ms.
        tap("mTvTitle", on = SearchFragment::class.java, ms = 2000)
        tap("文章", on = SearchResultFragment::class.java)
        val found = (host.find("养猫日记 1+1", host.page(SearchResultFragment::class.java)) as TextView).text as Spanned
        // Exactly one colour span may exist, and it must start at 5, where 1+1 begins.
        assertEquals(5, found.getSpanStart(found.getSpans(0, found.length, ForegroundColorSpan::class.java).single()))
        host.back()

        tap("我的", "mMinePublish")
        tap("养猫日记 1+1", on = PublishListFragment::class.java)
        val detail = host.page(Detail::class.java)
        assertNotNull(host.find("早上六点叫我起床", detail))
        // Looks for an image view whose parent class is named RichTextView, so the picture is
        // inside the article body.
        assertTrue(host.visibleViews(detail).any { it.second is me.panpf.sketch.SketchImageView && it.second.parent.javaClass.simpleName == "RichTextView" })
        deleteShown()
    }

    @Test
    fun topicsAreBrowsedAndJoined() {
        start()
        tap("更多")
        tap("猫咪睡姿大赛", on = LevyListFragment::class.java)
        assertTrue(showing<LevyDetailFragment>())
        assertNotNull(host.find("橘子又胖了一圈", host.page(LevyDetailFragment::class.java)))
        // Joining from the topic page opens publishing, and mTvLevy must then hold the topic's
        // name.
        tap("mLevyLayout", on = LevyDetailFragment::class.java)
        tap("mLlPicture")
        tap("mTvSelection", "继续")
        tap("mTvConfirm")
        assertEquals("猫咪睡姿大赛", text("mTvLevy"))
    }

    @Test
    fun searchOffersHotWordsAndHistory_showsResultsByTab_andAnEmptyResult() {
        // Logged out, so search must work without an account.
        start(logIn = false)
        tap("搜索", "驱虫")
        tap("文章", on = SearchResultFragment::class.java)
        assertNotNull(host.find("夏季养猫注意事项", host.page(SearchResultFragment::class.java)))

        tap("mEtSearch")
        // The word just searched must come back as a tag inside mHistoryTagLayout.
        assertEquals("驱虫", (host.find("mTvTag", host.find("mHistoryTagLayout")) as TextView).text)
        // A query that matches nothing must show 暂无内容.
        host.type("mEtSearch", "没有这种猫")
        tap("mTvTitle", on = SearchFragment::class.java)
        assertNotNull(host.find("暂无内容", host.page(SearchResultFragment::class.java)))
    }
}
