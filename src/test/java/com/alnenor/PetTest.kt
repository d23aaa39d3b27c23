/*
 * Drives the app through AppHost as a user would, covering pets: adding one with a head picture,
 * name, variety and birthday, editing and deleting it, ending its companionship, adding timeline
 * records, and managing reminders. setUp starts the shared TestServer, writes one 64x48 PNG into a
 * temporary directory named by the alnenor.gallery.dir property, relaunches the app and opens the
 * Me tab. Each test then logs in and builds on helpers that chain clicks, waits and picker
 * choices. addPet is called from the Me page and addRecord from the pet's page, so tests call them
 * in that order. Assertions read toasts, setting rows, the visible timeline and the page
 * fragments.
 */
package com.alnenor

import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.widget.TextView
import app.lib.util.AppConfig
import com.tormeto.alnenor.account.common.ImageViewerFragment
import com.tormeto.alnenor.mine.me.MineOldFragment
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
import java.util.Calendar
import javax.imageio.ImageIO

/** A new user's pets, their records and reminders (J-ACC-25 to 41), from the Me page through the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PetTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own AppHost.
     */
    private val host = AppHost()

    @Before
    fun setUp() {
        // Reading server forces its lazy start, which sets alnenor.baseUrl, so this must run
        // before launchAgain.
        TestServer.server
        // The 64x48 picture is the only one in the gallery and is not square, so the avatar check
        // in the first test shows that cropping made it square.
        val gallery = Files.createTempDirectory("gallery").toFile()
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", File(gallery, "a.png"))
        System.setProperty("alnenor.gallery.dir", gallery.path)
        host.launchAgain()
        host.click("我的")
        host.waitIdle(500)
    }

    /** Logs in (a new phone number makes a new account) and opens the Me page. */
    private fun logIn(phone: String = "137" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')) {
        // Only the fixed number 13800000001 logs in with a password; every other number logs in by
        // code.
        if (phone == "13800000001") host.logInWithPassword(phone, "abc123") else host.logInWithCode(phone)
        host.click("我的")
        host.waitIdle(1000)
        // Clicks mIvClose twice to close the notices that appear after login.
        repeat(2) { host.click("mIvClose") }
    }

    /**
     * Fails with a cast exception if the target is missing or is not a TextView.
     */
    private fun text(target: String) = (host.find(target) as TextView).text.toString()

    /** A setting row's content (the row's second text). */
    private fun row(target: String) = ((host.find(target) as ViewGroup).getChildAt(1) as TextView).text.toString()

    /**
     * Opens the picker behind target, selects the values in order (for a date: year, month, day),
     * and confirms with OK.
     */
    private fun choose(target: String, vararg values: String) {
        host.click(target)
        host.waitIdle(500)
        host.pick(values.toList())
        host.click("OK")
    }

    /**
     * The waits let the picker open and then hand the chosen picture back before the caller
     * continues.
     */
    private fun pickPicture() {
        host.waitIdle(1000)
        host.click("mTvSelection")
        host.click("继续")
        host.waitIdle(1000)
    }

    /** From the Me page: a pet with a head picture, a name, a popular variety and a birthday (and more); its archive opens. */
    private fun addPet(name: String, more: () -> Unit = {}) {
        host.click("添加宠物")
        host.waitIdle(500)
        host.click("mIvPetHead")
        pickPicture()
        host.click("mLlConfirm")
        host.waitIdle(1000)
        host.type("mEtPetName", name)
        choose("品种", "布偶猫")
        choose("生日", "2020", "3", "15")
        // more runs after the required fields are filled and before saving, so it can clear or
        // override them.
        more()
        host.click("保存")
        host.waitIdle(2000)
        // Dismisses the choice offered after saving, then goes back one screen.
        host.click("取消")
        host.back()
    }

    /**
     * Opens the record menu, picks the record type by its label, lets fill enter the content, then
     * saves; the longer wait covers the save and the timeline reload.
     */
    private fun addRecord(type: String, fill: () -> Unit) {
        host.click("mTvPetRecordAdd")
        host.click(type)
        host.waitIdle(1000)
        fill()
        host.click("保存")
        host.waitIdle(2000)
    }

    /**
     * Collects the texts of the list's visible TextViews in on-screen order, dropping views that
     * are not text, so entries scrolled out of view are missing.
     */
    private fun timeline() = host.visibleViews(host.find("mRvList")).mapNotNull { (it.second as? TextView)?.text?.toString() }

    @Test
    fun aPetNeedsAName_thenIsSavedWithASquareAvatarAndAVarietyFromTheFullList_andShowsOnTheMePage() {
        logIn()
        addPet("团子") {
            // Saving with the name cleared must be refused with the name toast before the real
            // name is typed back.
            host.type("mEtPetName", "")
            host.click("保存")
            assertEquals("请输入宠物名字", ShadowToast.getTextOfLatestToast())
            host.type("mEtPetName", "团子")
            // The full-list entry in the variety picker opens the whole list, where 缅因猫 replaces
            // the 布偶猫 that addPet chose.
            choose("品种", "查看全部品种")
            host.waitIdle(1000)
            host.click("缅因猫")
            host.waitIdle(500)
            // Scrolling the ruler sideways moves the weight above zero, which the later check that
            // it does not start with "0.0" relies on.
            host.click("体重")
            host.scroll("mRuleView", down = true, sideways = true)
            host.click("确定")
            choose("到家日", "2021", "5", "1")
            host.type("mEtPetIntro", "爱吃鱼")
        }
        // The newest file in the crop file's directory is taken to be the avatar just saved.
        val avatar = AppConfig.getCropFile("-").parentFile!!.listFiles()!!.maxBy { it.lastModified() }
        // inJustDecodeBounds reads only the width and height, without loading pixels.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(avatar.path, it) }
        assertEquals(size.outWidth, size.outHeight)
        host.click("mPetLayout")
        host.waitIdle(1000)
        // Gender and sterilization were never chosen, so 王子 and 未绝育 are the values the form sets
        // by default.
        assertEquals(listOf("缅因猫", "2020-03-15", "2021-05-01", "王子", "未绝育"),
            listOf("mPetVariety", "mPetBirthday", "mPetHomeDay", "mPetGender", "mPetSterilization").map { row(it) })
        assertFalse(row("mPetWeight").startsWith("0.0"))
        assertEquals("爱吃鱼", text("mTvPetIntro"))
        host.back()
        host.back()
        host.waitIdle(1000)
        // The new pet's name must be found inside the MineOldFragment page.
        assertNotNull(host.find("团子", host.page(MineOldFragment::class.java)))
    }

    @Test
    fun anEditedIntroComesBack_andADeletedPetsCardLeavesTheMePage() {
        logIn()
        addPet("雪团")
        host.click("mPetLayout")
        host.waitIdle(1000)
        // The intro is changed in a separate editor; reopening the pet page afterwards shows the
        // change was kept.
        host.click("mTvPetIntro")
        host.type("mEtContent", "最爱纸箱")
        host.click("确定")
        host.waitIdle(1000)
        host.back()
        host.click("mPetLayout")
        host.waitIdle(1000)
        assertEquals("最爱纸箱", text("mTvPetIntro"))

        // After deleting and confirming, both the pet's name and its mPetCard must be gone from
        // MineOldFragment.
        host.click("删除宠物")
        host.click("确定")
        host.waitIdle(1000)
        val me = host.page(MineOldFragment::class.java)
        assertNull(host.find("雪团", me))
        assertNull(host.find("mPetCard", me))
    }

    @Test
    fun stoppingCompanionshipNeedsADate_thenThePetLeavesTheMePage() {
        logIn()
        addPet("阿福")
        host.click("mPetLayout")
        host.waitIdle(1000)
        host.click("终止陪伴")
        host.waitIdle(500)
        // Confirming before a date is chosen must give the toast asking for the date.
        host.click("确定")
        assertEquals("请选择发生日期", ShadowToast.getTextOfLatestToast())
        // Accepts the date picker's preset date with OK, then confirms twice, the second time with
        // 终止.
        host.click("mTvSelectDate")
        host.click("OK")
        host.click("确定")
        host.click("终止")
        host.waitIdle(1000)
        host.back()
        host.waitIdle(1000)
        assertNull(host.find("阿福", host.page(MineOldFragment::class.java)))
    }

    @Test
    fun medicalBirthdayAndDiaryRecordsShowOnTheTimeline_aPictureOpensTheViewer_andARecordIsDeleted() {
        logIn()
        addPet("小黑")
        addRecord("病历") { host.type("请输入内容", "打了一针") }
        // The timeline is passed as the message, so a failed check prints what was visible.
        assertTrue(timeline().toString(), "小黑新增了病历" in timeline())
        addRecord("生日") { host.type("请输入内容", "四岁了") }
        assertTrue(timeline().toString(), "小黑过生日了" in timeline())
        addRecord("记事") {
            host.type("请输入内容", "今天学会了开门")
            host.click("mFlAddPicture")
            pickPicture()
        }
        assertTrue(timeline().toString(), "今天学会了开门" in timeline())

        // Opening the diary record and then its picture must show ImageViewerFragment.
        host.click("今天学会了开门")
        host.waitIdle(1000)
        host.click("图片")
        host.waitIdle(1000)
        assertTrue(host.shown().any { it is ImageViewerFragment })
        host.back()
        // Deleting the diary record leaves the birthday entry as the last one on the timeline.
        host.click("删除")
        host.click("确定")
        host.waitIdle(1000)
        assertEquals("小黑过生日了", timeline().last())
    }

    @Test
    fun weightDewormAndVaccineRecordsShowOnTheTimeline() {
        logIn()
        addPet("花花")
        addRecord("体重") { host.scroll("mRuleView", down = true, sideways = true) }
        // A weight entry reads "花花称重了，<weight>kg"; "0.0kg" is excluded, so the ruler scroll must
        // have changed the weight.
        assertTrue(timeline().toString(), timeline().any { it.startsWith("花花称重了，") && it != "花花称重了，0.0kg" })
        addRecord("驱虫") { choose("mTvDeworm", "拜耳") }
        assertTrue(timeline().toString(), "花花做了体内驱虫，使用了拜耳" in timeline())
        addRecord("疫苗") { choose("mTvVaccine", "狂犬疫苗") }
        assertTrue(timeline().toString(), "花花打了狂犬疫苗" in timeline())
    }

    @Test
    fun aReminderNeedsAFutureTime_isListedAndViewedWithItsCycle_thenDeleted_andPassedOnesAreInTheHistory() {
        // The fixed account is expected to already hold the 体内驱虫 reminder with a 3-month cycle, a
        // cat named 橘子, and the passed reminder 买猫砂 in its history.
        logIn("13800000001")
        host.click("提醒")
        host.waitIdle(1000)
        host.click("体内驱虫")
        host.waitIdle(500)
        assertEquals("3个月", row("mRepeatCycleItem"))
        host.back()

        host.click("添加提醒")
        host.waitIdle(1000)
        host.click("体外驱虫")
        host.waitIdle(500)
        // Saving without a plan time must be refused with the toast asking for one.
        host.click("保存")
        assertEquals("请选择计划时间", ShadowToast.getTextOfLatestToast())
        // Picks 5 January, 09:30, of next year, so the time is always in the future; the details
        // page shows it as "<next year>-01-05 09:30".
        choose("计划时间", (Calendar.getInstance().get(Calendar.YEAR) + 1).toString(), "1", "5", "9", "30")
        choose("提醒时间", "提前1天")
        choose("重复周期", "2个月")
        choose("关联猫咪", "橘子")
        host.click("保存")
        host.waitIdle(1000)
        host.click("体外驱虫")
        host.waitIdle(500)
        assertEquals(listOf("${Calendar.getInstance().get(Calendar.YEAR) + 1}-01-05 09:30", "提前1天", "2个月", "橘子"),
            listOf("mPlanTimeItem", "mRemindTimeItem", "mRepeatCycleItem", "mLinkCatItem").map { row(it) })
        host.back()

        // The bracketed index picks one of several mTvDelete views; the next check expects it to
        // belong to the 体外驱虫 reminder.
        host.click("mTvDelete[2]")
        host.click("确定")
        host.waitIdle(1000)
        assertNull(host.find("体外驱虫"))
        host.click("历史提醒")
        host.waitIdle(1000)
        assertNotNull(host.find("买猫砂"))
    }
}
