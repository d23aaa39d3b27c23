/*
 * Exercises login and the password and phone jobs of an account, each test starting from a
 * relaunch with 我的 open and logged out. Codes are never guessed: smsCode reads the last line the
 * test server logged for a phone. For that reason the code must be requested before it is read.
 * Login state is checked through AccountManager.instance, and persistence is checked by launching
 * a second AppHost after logout or on a stored session.
 */
package com.alnenor

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.account.AccountManager
import com.tormeto.alnenor.account.login.LoginPwdRecentlyFragment
import com.tormeto.alnenor.account.login.LoginRecentlyFragment
import com.tormeto.alnenor.account.login.PhoneBindFragment
import com.tormeto.alnenor.account.login.loginnew.LoginPhoneCodeFragment
import com.tormeto.alnenor.account.login.loginnew.LoginPwdFragment
import com.tormeto.alnenor.account.pwd.ForgetPwdStep1Fragment
import com.tormeto.alnenor.account.pwd.ForgetPwdStep2Fragment
import com.tormeto.alnenor.account.pwd.ModifyPhoneFragment
import com.tormeto.alnenor.account.pwd.ModifyPwdStep1Fragment
import com.tormeto.alnenor.account.pwd.ModifyPwdStep2Fragment
import com.tormeto.alnenor.mine.me.MineOldFragment
import com.tormeto.alnenor.model.mine.Session
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Logging in from the Mine tab through the server stand-in, and the account's password jobs. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val host = AppHost()

    @Before
    fun setUp() {
        // Makes sure the server exists before the launch below.
        TestServer.server
        host.launchAgain()
        host.click("我的")
        host.waitIdle(500)
    }

    /**
     * The newest page of fragment type T, so types and clicks stay within that page.
     */
    private inline fun <reified T : Fragment> page(): View = host.page(T::class.java)

    private fun smsCode(phone: String) =
        TestServer.server.log().last { it.contains("SMS code for $phone") }.substringAfterLast(": ")

    /** Fills a phone number, asks for the code, and types the code the server logged (or the given one). */
    private fun phoneAndCode(page: View, phone: String, code: String? = null) {
        host.type("mEtPhoneNumber", phone, page)
        host.click("mTvObtainPhoneCode", page)
        // Gives the code request time to reach the server and be logged.
        host.waitIdle(1000)
        // A null code means the logged one is typed; a given code skips the log.
        host.type("mEtPhoneCode", code ?: smsCode(phone), page)
    }

    @Test
    fun smsCodeLogin_aWrongCodeIsRefused_andTheLoginLastsAcrossAStart() {
        host.click("mLoginBtn")
        host.waitIdle(500)
        val page = page<LoginPhoneCodeFragment>()
        // 000000 is typed only to get through the request. The countdown label ending in 秒后重新获取
        // shows that the request went out.
        phoneAndCode(page, "13900000011", "000000")
        assertTrue((host.find("mTvObtainPhoneCode", page) as TextView).text.endsWith("秒后重新获取"))
        val code = smsCode("13900000011")
        // Chooses a code that is sure to differ from the real one: if the server sent 000000, then
        // 111111 is typed.
        host.type("mEtPhoneCode", if (code == "000000") "111111" else "000000", page)
        host.click("mTvLogin", page)
        host.waitIdle(1000)
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        // A refused code must leave the account logged out.
        assertFalse(AccountManager.instance.hasLogin())

        host.type("mEtPhoneCode", code, page)
        host.click("mTvLogin", page)
        host.waitIdle(1000)
        assertTrue(AccountManager.instance.hasLogin())

        // A relaunched host proves the session was stored: 我的 shows MineOldFragment, and 发布 offers
        // mLlPicture without asking for a login.
        val later = AppHost()
        later.launchAgain()
        later.click("我的")
        later.waitIdle(1000)
        assertTrue(later.shown().any { it is MineOldFragment })
        later.click("发布")
        later.waitIdle(500)
        assertNotNull(later.find("mLlPicture"))
    }

    @Test
    fun passwordLogin_aWrongPasswordShowsTheServersMessage() {
        host.logInWithPassword("13800000001", "wrong99")
        assertFalse(AccountManager.instance.hasLogin())
        // Any non-empty toast is accepted, whatever text the server sends.
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
        // Retyping the right password on the same page must log in as user 1001.
        host.type("mEtPwd", "abc123", page<LoginPwdFragment>())
        host.click("mTvLogin", page<LoginPwdFragment>())
        host.waitIdle(1000)
        assertEquals(1001L, AccountManager.instance.account?.userId)
    }

    @Test
    fun thirdPartyLogin_anUnknownOpenIdBindsAPhone_thenLogsStraightIn() {
        // nanoTime gives an open id the server has not seen, so the first third-party login must
        // ask for a phone to bind.
        System.setProperty("alnenor.oauth.openid", "wx-" + System.nanoTime())
        host.click("mWeiXinLogin")
        host.waitIdle(1000)
        val bind = page<PhoneBindFragment>()
        phoneAndCode(bind, "13900000012")
        host.click("mTvBind", bind)
        host.waitIdle(1000)
        assertTrue(AccountManager.instance.hasLogin())

        // After the session is cleared, the same open id must log straight in without binding
        // again.
        AccountManager.instance.clearSession()
        host.click("首页")
        host.click("我的")
        host.waitIdle(500)
        host.click("mWeiXinLogin")
        host.waitIdle(1000)
        assertTrue(AccountManager.instance.hasLogin())
    }

    @Test
    fun aSessionTheServerNoLongerKnowsLogsInAgainWithTheStoredAccount() {
        host.logInWithPassword("13800000002", "abc123")
        // Replaces the stored session with an id the server does not know, keeping user 1002. The
        // next visit to 我的 must then fall back to the stored-account login.
        AccountManager.instance.saveSession(Session().apply { sessionId = "gone"; userId = 1002 })
        host.click("首页")
        host.click("我的")
        host.waitIdle(1000)
        assertFalse(AccountManager.instance.hasLogin())
        val recently = page<LoginRecentlyFragment>()
        // LoginRecentlyFragment keeps the stored account, so switching to password login needs
        // only the password.
        host.click("mTvLoginByPwd", recently)
        host.waitIdle(500)
        val pwd = page<LoginPwdRecentlyFragment>()
        host.type("mEtPwd", "abc123", pwd)
        host.click("mTvLogin", pwd)
        host.waitIdle(1000)
        assertTrue(AccountManager.instance.hasLogin())
        // User id 1002 shows the stored account was reused.
        assertEquals(1002L, AccountManager.instance.account?.userId)
    }

    @Test
    fun aForgottenPasswordIsReset_andTheNewOneLogsIn() {
        host.click("mLoginBtn")
        host.waitIdle(500)
        // The forgotten-password link sits on the password page, which is reached from the code
        // login page.
        host.click("mTvLoginByPwd", page<LoginPhoneCodeFragment>())
        host.click("mTvForgetPwd", page<LoginPwdFragment>())
        host.waitIdle(500)
        val step1 = page<ForgetPwdStep1Fragment>()
        // Step one verifies the phone by code, and step two sets new456.
        phoneAndCode(step1, "13800000004")
        host.click("mTvNextStep", step1)
        host.waitIdle(500)
        val step2 = page<ForgetPwdStep2Fragment>()
        host.type("mEtPwd", "new456", step2)
        host.click("mTvComplete", step2)
        host.waitIdle(1000)
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast())

        // After the reset the password login page is showing, and new456 must log in as user 1004.
        val page = page<LoginPwdFragment>()
        host.type("mEtPhoneNumber", "13800000004", page)
        host.type("mEtPwd", "new456", page)
        host.click("mTvLogin", page)
        host.waitIdle(1000)
        assertEquals(1004L, AccountManager.instance.account?.userId)
    }

    @Test
    fun changingThePasswordWhileLoggedIn_theNewOneLogsIn() {
        host.logInWithCode("13900000013")
        host.click("我的")
        host.waitIdle(1000)
        host.click("设置")
        host.waitIdle(500)
        host.click("mModifyPwdItem")
        host.waitIdle(500)
        val step1 = page<ModifyPwdStep1Fragment>()
        // No phone is typed here; the code goes to the logged-in account's phone.
        host.click("mTvObtainPhoneCode", step1)
        host.waitIdle(1000)
        host.type("mEtPhoneCode", smsCode("13900000013"), step1)
        host.click("mTvNextStep", step1)
        host.waitIdle(500)
        val step2 = page<ModifyPwdStep2Fragment>()
        host.type("mEtNewPwd", "pw7788", step2)
        host.type("mEtNewPwdConfirm", "pw7788", step2)
        host.click("mTvConfirm", step2)
        host.waitIdle(1000)

        // Logging out and relaunching makes the new password be checked by the server rather than
        // by anything held in memory.
        AccountManager.instance.logout()
        val later = AppHost()
        later.launchAgain()
        later.click("我的")
        later.waitIdle(500)
        later.logInWithPassword("13900000013", "pw7788")
        assertTrue(AccountManager.instance.hasLogin())
    }

    @Test
    fun changingTheBoundPhone_theNewNumberLogsInToTheSameAccount() {
        host.logInWithCode("13900000015")
        // Kept to prove that the new number logs in to the same user.
        val userId = AccountManager.instance.account?.userId
        host.click("我的")
        host.waitIdle(1000)
        host.click("设置")
        host.waitIdle(500)
        host.click("mModifyPhoneItem")
        host.waitIdle(500)
        val page = page<ModifyPhoneFragment>()
        phoneAndCode(page, "13900000016")
        host.click("mTvConfirm", page)
        host.waitIdle(1000)
        // The local account must show the new phone before logging out.
        assertEquals("13900000016", AccountManager.instance.account?.phone)

        AccountManager.instance.logout()
        val later = AppHost()
        later.launchAgain()
        later.click("我的")
        later.waitIdle(500)
        later.logInWithCode("13900000016")
        assertEquals(userId, AccountManager.instance.account?.userId)
    }
}
