/*
 * Drives the cat service and foster screens end to end through AppHost, going by clicks, typing
 * and back presses on the top window, and checks the results against what the screens and adapters
 * show. setUp must set both system properties before launchAgain, because launch reads the gallery
 * directory then. Every UI step goes through go or choose, which assert that the click landed and
 * then give the app time to settle. The foster tests switch between accounts by logging out and in
 * again, and adoptedFoster builds the shared three-user flow that the last two tests start from.
 */
package com.alnenor

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormeto.alnenor.cs.CatServiceDiscoverFragment
import com.tormeto.alnenor.cs.adapter.CatServiceAdapter
import com.tormeto.alnenor.cs.foster.apply.AgreeAdoptSuccessFragment
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO

/** Cat services and fostering (Home's 发现 tab) through the server stand-in, with the device in Hangzhou. */
@RunWith(RobolectricTestRunner::class)
class CatServiceTest {

    private val host = AppHost()

    @Before
    fun setUp() {
        // Evaluated only for its side effect, and its value is discarded, so the server exists
        // before the app makes its first request.
        TestServer.server
        System.setProperty("alnenor.location", "30.27,120.15,浙江省,杭州市,西湖区")
        // A fresh PNG-only directory, so AppHost.launch finds no mp4 files and registers no video
        // frames; the picker then offers this one picture.
        val dir = Files.createTempDirectory("gallery").toFile()
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", File(dir, "a.png"))
        System.setProperty("alnenor.gallery.dir", dir.path)
        host.launchAgain()
    }

    /** Clicks each target in turn, letting the app settle after each. */
    private fun go(vararg targets: String) = targets.forEach { assertTrue(it, host.click(it)); host.waitIdle(700) }

    /** The texts on screen, top to bottom. */
    private fun texts() = host.visibleViews().mapNotNull { (it.second as? TextView)?.text?.toString() }

    /**
     * Both tabs are clicked in order, so the call works from any tab of the main screen.
     */
    private fun discover() = go("首页", "发现")

    /** Filters the list by one service type. */
    private fun only(type: String) {
        // Reset first, so a type chosen by an earlier only() call doesn't stay selected alongside
        // the new one.
        go("mLlType", "mTvReset")
        choose(type)
        go("mTvConfirm")
    }

    /**
     * Eleven digits: for example, nanoTime 123456789012 % 100_000_000 = 56789012 gives
     * "13656789012", and a remainder of 42 is padded to "00000042", so each call gives a fresh
     * account in practice.
     */
    private fun newPhone() = "136" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')

    /** Logs in from the Me tab with an SMS code (a new number makes an account). */
    private fun logIn(phone: String = newPhone()) = phone.also {
        go("我的")
        host.logInWithCode(it)
    }

    /** Clicks a choice of the popup on top (the grid behind may show the same text). */
    private fun choose(choice: String) {
        // Scoped to the last BasePopupView in the top window's depth-first order; a click on the
        // whole window could match the same text in the grid behind first.
        assertTrue(choice, host.click(choice, host.visibleViews().last { it.second is BasePopupView }.second))
        host.waitIdle(700)
    }

    /** In the gallery picker: picks the first picture. */
    private fun pickPicture() = go("mTvSelection", "继续")

    /** Presses back until the main screen shows. */
    private fun backToMain() = repeat(5) { if (host.find("我的") == null) host.back().also { host.waitIdle(500) } }

    /** Goes back to the main screen, logs out from the settings and logs in as another user. */
    private fun switchTo(phone: String) {
        // This stops pressing once "我的" is found, but it never fails if five presses don't get
        // there.
        backToMain()
        go("我的", "设置", "mTvLogout", "确定")
        logIn(phone)
    }

    /**
     * Fails the test with a cast error if nothing matches or the match isn't a TextView.
     */
    private fun text(id: String) = (host.find(id) as TextView).text.toString()

    /**
     * Only texts inside the discover fragment's view count, so text on a detail page or in a popup
     * above it isn't picked up.
     */
    private fun listed() = host.visibleViews(host.page(CatServiceDiscoverFragment::class.java))
        .mapNotNull { (it.second as? TextView)?.text?.toString() }

    /** The item the list holds for this service. */
    private fun listedService(name: String) = ((host.find("mRvList", host.page(CatServiceDiscoverFragment::class.java))
        as RecyclerView).adapter as CatServiceAdapter).data.first { it.serviceName == name }

    /**
     * The city comes from the alnenor.location property set in setUp.
     */
    @Test
    fun discoverListsTheLocatedCitysServices_andFiltersByType() {
        discover()
        assertEquals("杭州市", text("mTvLocation"))
        only("上门喂养")
        assertTrue("杭州上门喂猫" in listed())
        only("医疗")
        assertTrue("城西宠物医院" in listed())
        // Switching from 上门喂养 to 医疗 must replace the type filter, not add to it.
        assertFalse("杭州上门喂猫" in listed())
    }

    @Test
    fun cityPickerGroupsByPinyin_andThePickedCityFilters() {
        discover()
        go("mLlCity")
        // Reads from the 定位城市 header onward: the located city first, then the letter groups in
        // pinyin order.
        assertEquals(listOf("定位城市", "杭州市", "A", "鞍山市", "澳门", "B"), texts().dropWhile { it != "定位城市" }.take(6))
        host.type("mEtSearch", "shanghai")
        // Searching by pinyin must surface 上海市 so that it can be clicked.
        go("上海市")
        // Only the four marker texts are kept, in their on-screen order; 杭州上门喂猫 must not appear
        // once the city changes.
        assertEquals(listOf("上海市", "领养", "小黑", "上海市"), listed().filter { it in setOf("上海市", "领养", "小黑", "杭州上门喂猫") })
    }

    /**
     * A logged-in user is needed, since collecting a service belongs to an account.
     */
    @Test
    fun serviceDetailShowsTheService_collectsIt_andTheMapShowsTheDistance() {
        logIn()
        discover()
        only("上门喂养")
        go("杭州上门喂猫")
        assertEquals("杭州上门喂猫", text("mTvServiceName"))
        go("mLlCollection")
        assertEquals("已收藏", text("mTvCollection"))
        go("mTvAddress")
        assertTrue(text("mTvDistance").startsWith("距离 "))
    }

    @Test
    fun commentOnAService_showsInItsDetail() {
        logIn()
        discover()
        only("医疗")
        go("城西宠物医院", "mTvAddComment")
        host.type("mEtContent", "周医生很耐心")
        go("mTvSend")
        assertTrue("周医生很耐心" in texts())
    }

    /**
     * Each "保存" closes the sub-editor opened just before it, and the final "发布" submits the whole
     * form.
     */
    @Test
    fun publishAServiceWithUploadedPictures_anEditRenamesItAndKeepsItsPlace_closingItLeavesTheList() {
        logIn()
        discover()
        go("mTvPublish")
        choose("医疗")
        go("mTvServiceName")
        host.type("mEtContent", "湖滨猫咪诊所")
        go("保存", "mTvLocation", "西湖区")
        host.type("mEtWeChat", "hubin_cat")
        go("mTvDesc")
        host.type("mEtContent", "专业猫科诊疗")
        go("保存", "mTvCover", "mIvCover", "从相册选择")
        pickPicture()
        go("保存", "mTvAlbum", "mTvAdd")
        pickPicture()
        go("保存", "mTvServiceContent")
        host.type("mEtPriceDesc", "体检80元")
        go("保存", "发布")
        // Read from the adapter's data, not the screen, so the URLs and coordinates can be
        // checked.
        val published = listedService("湖滨猫咪诊所")
        // Both picture URLs must point at the server's file store, which shows that the gallery
        // picture was uploaded first.
        val uploaded = TestServer.server.baseUrl() + "/files/"
        assertTrue(published.coverUrl, published.coverUrl.startsWith(uploaded))
        // Exactly one album attachment is expected, matching the one picture picked for the album.
        assertEquals(listOf(true), published.attachList!!.map { it.attachUrl.startsWith(uploaded) })
        assertTrue(published.lon != 0.0 && published.lat != 0.0)

        // The edit must keep the cover and the coordinates, and only the name changes.
        go("湖滨猫咪诊所", "action_more", "编辑", "mTvServiceName")
        host.type("mEtContent", "湖滨猫咪医院")
        go("保存", "保存")
        host.back()
        host.waitIdle(700)
        assertFalse("湖滨猫咪诊所" in listed())
        assertEquals(listOf(published.coverUrl, published.lon, published.lat),
            listedService("湖滨猫咪医院").let { listOf(it.coverUrl, it.lon, it.lat) })

        go("湖滨猫咪医院", "action_more", "关闭服务")
        host.back()
        host.waitIdle(700)
        assertFalse("湖滨猫咪医院" in listed())
    }

    /** The owner publishes a foster post; another user applies; the owner agrees. Returns the owner, the adopter and the cat's name. */
    private fun adoptedFoster(): Triple<String, String, String> {
        val owner = logIn()
        // The owner's last four phone digits make the cat's name unique to this run, so go(cat)
        // finds this post and not an older one.
        val cat = "豆豆" + owner.takeLast(4)
        discover()
        go("mTvPublish")
        choose("送养")
        go("添加", "选择照片")
        pickPicture()
        go("mTvLocation", "西湖区", "mTvCatVarieties", "button1")
        host.type("mEtCatName", cat)
        host.type("mEtWxNumber", "doudou_home")
        host.type("mEtIntro", "两岁的橘猫，亲人")
        go("action_publish", cat)
        assertEquals("查看领养申请", text("mTvApplyList"))

        val adopter = newPhone()
        switchTo(adopter)
        discover()
        go(cat, "mTvApplyAdopt", "mTvLocation", "button1")
        host.type("mEtWxNumber", "adopter_wx")
        host.type("mEtDesc", "家里有院子")
        go("action_publish")
        assertEquals("已申请", text("mTvApplyAdopt"))

        switchTo(owner)
        discover()
        go(cat, "mTvApplyList", "家里有院子", "mTvAgree", "确定")
        // The success page shows only when the agreement succeeded.
        assertTrue(host.shown().any { it is AgreeAdoptSuccessFragment })
        backToMain()
        return Triple(owner, adopter, cat)
    }

    @Test
    fun publishAFoster_anotherUserApplies_theOwnerAgrees_thePostShowsAdopted() {
        val cat = adoptedFoster().third
        discover()
        go(cat)
        assertEquals("领养反馈", text("mTvAdoptFeedback"))
        // An adopted post shows the feedback entry and no 已撤销 mark.
        assertTrue(host.find("已撤销") == null)
    }

    @Test
    fun theAdopterAddsFeedbackWithAPhotoFromThePetsPage_andTheOwnerReadsIt() {
        val (owner, adopter, cat) = adoptedFoster()
        switchTo(adopter)
        go("我的", cat, "领养反馈", "写反馈")
        host.type("mEtContent", "到家一周了，吃得很好")
        go("添加", "选择照片")
        pickPicture()
        go("确定")
        assertTrue("到家一周了，吃得很好" in texts())

        switchTo(owner)
        discover()
        go(cat, "mTvAdoptFeedback")
        assertTrue("到家一周了，吃得很好" in texts())
        // Only the adopter may write feedback, so the owner's page must not show 写反馈.
        assertTrue(host.find("写反馈") == null)
    }
}
