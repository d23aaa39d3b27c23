/*
 * Tests the Me page of a logged-in user and the pages it opens. setUp relaunches and opens 我的, and
 * logIn uses the password for the seed number 13800000001 and an SMS code for any other. A random
 * number therefore makes a new account. Changes are checked in AccountManager.instance's cached
 * account or on a second host launched afresh. Pictures come from gallery(), which must run before
 * a picker opens.
 */
package com.alnenor

import android.webkit.WebView
import android.widget.TextView
import app.account.AccountManager
import com.tormeto.alnenor.account.login.loginnew.LoginTransferStation
import com.tormeto.alnenor.mine.auth.AuthFragment
import com.tormeto.alnenor.mine.me.MineOldFragment
import com.tormeto.alnenor.mine.setting.AccountSettingFragment
import com.tormeto.alnenor.mine.setting.about.AboutFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO

/** The Me page of a logged-in user and the pages it opens, through the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MeTest {

    private val host = AppHost()

    @Before
    fun setUp() {
        TestServer.server
        host.launchAgain()
        host.click("我的")
        host.waitIdle(500)
    }

    /** Logs in from the landing page (a new phone number makes a new account) and opens the Me page. */
    private fun newPhone() = "139" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')

    /**
     * The default comes from newPhone, which puts nanoTime modulo 100000000, padded to eight
     * digits, after 139; 4251 gives 13900004251.
     */
    private fun logIn(phone: String = newPhone()) {
        if (phone == "13800000001") host.logInWithPassword(phone, "abc123") else host.logInWithCode(phone)
        host.click("我的")
        host.waitIdle(1000)
    }

    /**
     * Reads a TextView on the newest page of screen in the given host; passing on = later checks a
     * relaunched host.
     */
    private fun text(id: String, screen: Class<*> = MineOldFragment::class.java, on: AppHost = host) =
        (on.find(id, on.page(screen)) as TextView).text.toString()

    /** A gallery folder with two pictures, the way the device's media store offers them. */
    private fun gallery() {
        val dir = Files.createTempDirectory("gallery").toFile()
        // Each call makes a new folder holding two 64x48 pictures.
        for (name in listOf("a.png", "b.png")) ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", File(dir, name))
        System.setProperty("alnenor.gallery.dir", dir.path)
    }

    @Test
    fun mePageShowsTheUser_andTheDayStaysSigned() {
        logIn("13800000001")
        assertEquals("小橘", text("mTvUserName"))
        assertEquals("签到", text("mTvSign"))
        // Signing for the day turns 签到 into 已签到, and a relaunch must still show 已签到.
        host.click("mLlSign")
        host.waitIdle(1000)
        assertEquals("已签到", text("mTvSign"))

        val later = AppHost()
        later.launchAgain()
        later.click("我的")
        later.waitIdle(1000)
        assertEquals("已签到", text("mTvSign", on = later))
    }

    @Test
    fun settingsChangeTheProfile_thenLogOut() {
        logIn()
        host.click("设置")
        host.waitIdle(500)
        assertTrue(host.shown().any { it is AccountSettingFragment })

        host.click("mNicknameItem")
        host.waitIdle(500)
        // Each profile field is checked in the cached account rather than on screen.
        host.type("mEtUserName", "橘子")
        host.click("保存")
        host.waitIdle(1000)
        assertEquals("橘子", AccountManager.instance.account?.nickName)

        host.click("mGenderItem")
        host.click("女")
        host.waitIdle(1000)
        // Choosing 女 must store gender 2.
        assertEquals(2, AccountManager.instance.account?.gender)

        host.click("mBirthdayItem")
        // pick must report success for all three values; 2000-02-29 is a leap day, and it must be
        // stored unchanged.
        assertTrue(host.pick(listOf("2000", "2", "29")))
        host.click("OK")
        host.waitIdle(1000)
        assertEquals("2000-02-29", AccountManager.instance.account?.birthday)

        // A fixed location is set before the city item opens, and picking 杭州市 must store the
        // district 西湖区.
        System.setProperty("alnenor.location", "30.27,120.15,浙江省,杭州市,西湖区")
        host.click("mCityItem")
        host.waitIdle(1000)
        host.click("杭州市")
        host.waitIdle(1000)
        assertEquals("西湖区", AccountManager.instance.account?.district)

        gallery()
        // The old head URL is kept, and the upload must replace it.
        val head = AccountManager.instance.account?.headUrl
        host.click("mHeadItem")
        host.waitIdle(500)
        host.click("mTvChangeHead")
        host.waitIdle(1000)
        host.click("mTvSelection")
        host.click("继续")
        host.waitIdle(1000)
        host.click("mLlConfirm")
        host.waitIdle(2000)
        assertNotEquals(head, AccountManager.instance.account?.headUrl)

        // After the confirm the login is cleared, and 我的 must show LoginTransferStation again.
        host.click("mTvLogout")
        host.click("确定")
        host.waitIdle(1000)
        assertFalse(AccountManager.instance.hasLogin())
        host.click("我的")
        host.waitIdle(500)
        assertTrue(host.shown().any { it is LoginTransferStation })
    }

    @Test
    fun realNameVerification_refusesAnEmptyField_thenKeepsWhatWasSent() {
        logIn()
        host.click("设置")
        host.waitIdle(500)
        host.click("mAuthItem")
        host.waitIdle(1000)
        host.type("mEtName", "张三")
        host.click("mTvSubmit")
        // With only the name filled in, submit is refused by a toast; its text is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())

        gallery()
        host.type("mEtIdCard", "110101199003071234")
        // Both card sides are filled the same way: choose from the album, select, continue and
        // wait for the upload.
        for (side in listOf("mIdCardFront", "mIdCardBack")) {
            host.click(side)
            host.click("从相册选择")
            host.waitIdle(1000)
            host.click("mTvSelection")
            host.click("继续")
            host.waitIdle(2000)
        }
        host.click("mTvSubmit")
        host.waitIdle(1000)
        assertEquals("信息保存成功", ShadowToast.getTextOfLatestToast())

        // Reopening the form must show the name and number that were sent.
        host.click("mAuthItem")
        host.waitIdle(1000)
        assertTrue(host.shown().any { it is AuthFragment })
        assertEquals("张三", text("mEtName", AuthFragment::class.java))
        assertEquals("110101199003071234", text("mEtIdCard", AuthFragment::class.java))
    }

    @Test
    fun aboutPageShowsTheVersion() {
        logIn()
        host.click("设置")
        host.waitIdle(500)
        host.click("mAboutItem")
        host.waitIdle(500)
        assertTrue(host.shown().any { it is AboutFragment })
        assertTrue(text("mTvAppVersion", AboutFragment::class.java).contains("2.2.0"))
    }

    @Test
    fun inviteGiftOpensTheServersInvitePage() {
        logIn()
        host.click("mLlInviteGift")
        host.waitIdle(1000)
        val web = host.visibleViews().map { it.second }.filterIsInstance<WebView>().last()
        // The page must start with the server's base URL followed by /invite.html.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(TestServer.server.baseUrl() + "/invite.html"))
    }

    @Test
    fun aNewAccountIsOfferedTheNewcomerGiftAndTheActivityNotice() {
        // A new number logs in, and the activity notice and the newcomer button must then appear.
        host.logInWithCode(newPhone())
        host.waitIdle()
        assertNotNull(host.tree(), host.find("mIvActivity"))
        host.click("mPresentBtn")
        host.waitIdle(1000)
        val web = host.visibleViews().map { it.second }.filterIsInstance<WebView>().last()
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(TestServer.server.baseUrl() + "/newer.html"))
    }
}
