/*
 * Exposes methods that JavaScript in the AgentWeb page can call, and turns each call into
 * navigation, an event, a share panel or a log entry for the hosting fragment. Most calls take a
 * JSON string and read single fields through JsonUtils; when a needed field is missing, the call
 * returns without effect. Several navigation calls send an EventMessage to the fragment first and
 * then pop it, so the event is sent before the page closes. Bridge calls arrive on a WebView
 * background thread, so the share and new-page calls post their work through runOnUI.
 */
package app.link

import android.net.Uri
import android.webkit.JavascriptInterface
import app.config.AppConstants
import app.core.AppEnv
import app.event.EventMessage
import app.event.EventPoster
import app.lib.util.JsonUtils
import app.lib.util.Logger
import app.router.RouterHelper
import app.share.ShareHelper
import app.util.AppLauncher
import com.hjq.toast.ToastUtils
import com.just.agentweb.AgentWeb
import com.tormeto.alnenor.model.common.ShareBean
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.web.PushWebController
import com.tormeto.alnenor.ui.base.BaseFragment
import com.tormeto.alnenor.ui.base.ProxyActivity
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import me.yokeyword.fragmentation.ISupportFragment
import app.util.isInstallApp

class AndroidInterface(val fragment: BaseFragment, val agentWeb: AgentWeb) {

    /**
     * Read from the fragment on every access, so it follows whatever mContext the fragment holds
     * at call time.
     */
    private val context: ProxyActivity
        get() = fragment.mContext

    //跳转到登录页面
    @JavascriptInterface
    fun goLogin() {
        Logger.info("跳转到登录页面")
        EventPoster.instance.postCode1()
    }

    //去到问VC
    @JavascriptInterface
    fun goAskVC() {
        Logger.info("goAskVC")

        // The event is sent before the pop. goDiscoverVC, goAddCat and goAddRemind keep the same
        // order with data 2, 3 and 4, and goPublish uses 0.
        fragment.provideBaseEvent(EventMessage(13).withData(1))
        popFragment(fragment)
    }

    //去到发现VC
    @JavascriptInterface
    fun goDiscoverVC() {
        Logger.info("goDiscoverVC")

        fragment.provideBaseEvent(EventMessage(13).withData(2))
        popFragment(fragment)
    }

    //去添加猫咪
    @JavascriptInterface
    fun goAddCat() {
        Logger.info("goAddCat")

        fragment.provideBaseEvent(EventMessage(13).withData(3))
        popFragment(fragment)
    }

    //去添加提醒
    @JavascriptInterface
    fun goAddRemind() {
        Logger.info("goAddRemind")

        fragment.provideBaseEvent(EventMessage(13).withData(4))
        popFragment(fragment)
    }

    //返回上一页
    @JavascriptInterface
    fun goBack() {
        popFragment(fragment)
    }

    //去发布页
    @JavascriptInterface
    fun goPublish(param: String) {
        Logger.info("goPublish param = $param")

        // A missing activityID takes the first branch. For example,
        // {"activityID":5,"publishType":1} posts 5, while {"activityID":5} does nothing.
        val activityID = JsonUtils.getInt(param, "activityID")

        // activityID为空，则跳转页面
        if (activityID == null) {
            fragment.provideBaseEvent(EventMessage(13).withData(0))
            popFragment(fragment)

        } else {
            // 只有带 publishType 时才发送事件
            val publishType = JsonUtils.getInt(param, "publishType")
            if (publishType != null) {
                EventPoster.instance.postCode14WithInt(activityID)
            }
        }
    }

    //获取分享面板
    @JavascriptInterface
    fun goShare(param: String) {
        Logger.info("打开分享面板 param = $param")

        runOnUI {
            // The JSON is parsed inside the posted block, so a payload that does not parse is
            // dropped quietly after the post has already happened.
            val shareBean = JsonUtils.fromJson(param, ShareBean::class.java) ?: return@runOnUI
            ShareHelper.share(fragment, shareBean.url, shareBean.title, shareBean.description, shareBean.img)
        }
    }

    //打开用户页面，只记录日志
    @JavascriptInterface
    fun openUserVC(param: String) {
        Logger.info("打开用户页面 param = $param")
    }

    //打开动态详情
    @JavascriptInterface
    fun openDynamicDetail(param: String) {
        Logger.info("打开动态详情 param = $param")

        // The detail fragment opens only when dynamicId is present; the value is passed as a Long
        // under extra_dynamic_id.
        JsonUtils.getLong(param, "dynamicId")?.let {
            fragment.startBrotherFragment(RouterHelper.getFragmentWithParams(
                    "/discover/DiscoverContentDetailFragment",
                    "extra_dynamic_id" to it) as ISupportFragment, 0)
        }
    }

    //打开征集详情
    @JavascriptInterface
    fun openLevyVC(param: String) {
        Logger.info("打开征集详情 param = $param")

        // When levyId is absent the call returns without navigating.
        val levyId = JsonUtils.getInt(param, "levyId") ?: return
        WebUrls.openLevyDetail(fragment, levyId)
    }

    //打开淘宝
    @JavascriptInterface
    fun openTB(param: String) {
        Logger.info("打开淘宝 param = $param")

        val url = JsonUtils.getString(param, "url") ?: return
        // Only https addresses go further. Any other scheme, or a url with no scheme, ends the
        // call.
        if (Uri.parse(url).scheme != "https") {
            return
        }
        // isInstallApp checks for the package on the current activity. If the package is not
        // installed, a toast is shown instead.
        if (context.isInstallApp("com.taobao.taobao")) {
            AppLauncher.openUrl(context, url.replaceFirst("https", "taobao"))
        } else {
            ToastUtils.show("请先安装淘宝客户端")
        }
    }

    //状态栏样式传递
    @JavascriptInterface
    fun statusBarStatus(status: Int) {
        Logger.info("H5 状态栏 status = $status")
    }

    //关注用户成功传递
    @JavascriptInterface
    fun attentionSuccess(param: Int) {
        Logger.info("关注用户成功")

        EventPoster.instance.postOperate(BaseOperate.withAttentionOperate())
    }

    //H5 打开新页面
    @JavascriptInterface
    fun pushWebController(text: String) {
        Logger.info("H5 打开新页面 text = $text")

        // Unlike goShare, the JSON is parsed before posting, so a payload that does not parse
        // returns on the bridge thread and nothing is posted.
        val webController = JsonUtils.fromJson(text, PushWebController::class.java) ?: return

        runOnUI {
            // The path from H5 is joined to html5Url with a slash, so url "a.html" gives html5Url
            // + "/a.html". supportEventBus is set for every page opened this way.
            val webUrl = AppConstants.html5Url + "/${webController.url}"
            WebUrls.openWebPage(fragment, webUrl, webController.isShowLocalTitleBar, webController.isShowShareButton,
                    supportEventBus = true)
        }
    }

    private fun popFragment(fragment: BaseFragment) {
        // Only these two fragment types can pop. Any other BaseFragment stays open, so goBack does
        // nothing for it, and the go* calls only send their event.
        when (fragment) {
            is SupportFragment -> fragment.pop()
            is SupportMvpFragment<*> -> fragment.pop()
        }
    }

    /**
     * crossinline is required because block runs inside the posted lambda rather than directly.
     * The handler comes from AppEnv and runs the block later, not during the bridge call.
     */
    private inline fun runOnUI(crossinline block: () -> Unit) {
        AppEnv.getHandler().post {
            block.invoke()
        }
    }
}
