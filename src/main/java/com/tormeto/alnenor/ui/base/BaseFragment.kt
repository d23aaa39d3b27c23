/*
 * Abstract base fragment that must be hosted by a ProxyActivity: it builds its root view from
 * whatever the subclass returns, then runs initView, initTitleBar, initData and initListener in
 * that order. Lifecycle calls are forwarded to an ImmersionBar proxy and reported to Umeng
 * analytics and JPush, and the fragment is registered with EventPoster from onStart to onStop when
 * the subclass opts in. Each incoming BaseEvent is checked against sixteen flag indices, and each
 * match runs an open hook that does nothing by default. A saved event is posted when the fragment
 * is destroyed. The class also wraps Fragmentation navigation, a shared loading popup used by the
 * share callbacks, and a soft-referenced activity-result callback.
 */
package com.tormeto.alnenor.ui.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import cn.jpush.android.api.JPushInterface
import com.alnenor.R
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.ImmersionOwner
import com.gyf.immersionbar.components.ImmersionProxy
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.trello.rxlifecycle3.LifecycleProvider
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import app.core.AppEnv
import com.tormeto.alnenor.lib.event.BaseEvent
import com.tormeto.alnenor.lib.event.EventCodes
import app.event.EventPoster
import app.lib.util.Logger
import app.util.KeyboardUtils
import app.util.isSdkAtLeast
import com.tormeto.alnenor.model.common.AppUpdateBean
import com.tormeto.alnenor.model.discover.BaseOperate
import app.ui.dialog.LoadingDialog
import app.account.AccountManager
import app.login.navigateToLogin
import com.tormeto.alnenor.ui.widget.CollapsingTitleBar
import com.tormeto.alnenor.ui.widget.TitleBar
import me.yokeyword.fragmentation.ISupportFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.SoftReference

/** 基础Fragment */
abstract class BaseFragment : Fragment(), ImmersionOwner,
    Toolbar.OnMenuItemClickListener, UMShareListener {

    /**
     * Holds at most one callback, and each call to setOnActivityResultCallback replaces it.
     * Because the reference is soft, the garbage collector may clear it, and results are then
     * dropped silently.
     */
    private var mOnActivityResultRef: SoftReference<OnActivityResultCallback>? = null

    /**
     * Assigned in onAttach. Reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: ProxyActivity

    /**
     * Created on first use in onCreate. After that, every forwarded lifecycle call goes to this
     * same instance.
     */
    @Suppress("unused")
    private val mImmersionProxy by lazy { ImmersionProxy(this) }

    /**
     * Bound to this fragment on first access and reused by every later refreshImmersionBar call.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val mImmersionBar by lazy { ImmersionBar.with(this) }

    /**
     * Falls back to true when there are no arguments or the key is missing. It is read once, so
     * later changes to the arguments are ignored.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val mSwipeBackEnable: Boolean by lazy { arguments?.getBoolean("extra_support_swipe_back", true) ?: true }

    /**
     * Built lazily with mContext, so the first show or hide must happen after onAttach. The popup
     * has no shadow and cannot be dismissed by touching outside it.
     */
    private val mLoadingDialog: BasePopupView by lazy {
        XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asCustom(LoadingDialog(mContext))
    }

    /**
     * Open so a subclass can supply its own popup. showLoadingDialog and hideLoadingDialog both go
     * through this method, not the field.
     */
    open fun getLoadingDialog(): BasePopupView = mLoadingDialog

    /**
     * The runnable is handed to dismissWith. If the popup is already dismissed, the runnable is
     * not run at all.
     */
    fun hideLoadingDialog(runnable: Runnable?) {
        if (!getLoadingDialog().isDismiss()) {
            getLoadingDialog().dismissWith(runnable)
        }
    }

    /**
     * The isShow check keeps repeated calls, such as several share starts, from showing the popup
     * twice.
     */
    fun showLoadingDialog() {
        if (!getLoadingDialog().isShow()) {
            getLoadingDialog().show()
        }
    }

    // <editor-fold defaultstate="" desc="生命周期">

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that is not a ProxyActivity fails here, and the exception names the concrete
        // subclass.
        mContext = context as? ProxyActivity
            ?: throw IllegalStateException("${this::class.java.simpleName} onAttach exception")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mImmersionProxy.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // An Int is treated as a layout id and inflated with attachToRoot false, because the
        // fragment manager attaches the view itself. A View is returned unchanged, and any other
        // type throws.
        val rootContainer = initRootContainer()
        return if (rootContainer is Int) {
            inflater.inflate(rootContainer, container, false)
        } else if (rootContainer is View) {
            rootContainer
        } else {
            throw ClassCastException("${this::class.java.simpleName} onCreateView rootContainer must be Integer or View")
        }
    }

    /** 初始化根布局容器，返回布局资源 id 或 View */
    abstract fun initRootContainer(): Any

    /**
     * initTitleBar runs after initView, so getTitleBar can return views that initView looked up.
     * Listeners are set last, after the data has been initialised.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState, view)
        initTitleBar()
        initData()
        initListener()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mImmersionProxy.onActivityCreated(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop, so events reach this fragment only
        // while it is started.
        if (supportEventBus()) {
            EventPoster.instance.register(this)
        }
    }

    override fun onResume() {
        // The page name sent to JPush is the runtime subclass's simple name, so each subclass is
        // tracked separately.
        MobclickAgent.onResume(mContext)
        JPushInterface.onFragmentResume(mContext, this::class.java.simpleName)
        super.onResume()
        mImmersionProxy.onResume()
    }

    override fun onPause() {
        // 隐藏键盘
        KeyboardUtils.hideSoftInput(this)
        // Every pause reports to the same services as onResume, which keeps the analytics page
        // sessions balanced.
        MobclickAgent.onPause(mContext)
        JPushInterface.onFragmentPause(mContext, this::class.java.simpleName)
        super.onPause()
        mImmersionProxy.onPause()
    }

    override fun onStop() {
        super.onStop()
        if (supportEventBus()) {
            EventPoster.instance.unregister(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mImmersionProxy.onDestroy()
        // Only callbacks and messages posted to AppEnv.handler with this fragment as the token
        // are removed.
        AppEnv.getHandler().removeCallbacksAndMessages(this)
        // Posts the last event saved through provideBaseEvent. This lets a closing page notify the
        // pages that are still open.
        provideBaseEvent()?.let { EventPoster.instance.post(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result only if the callback is still reachable through the soft reference.
        mOnActivityResultRef?.get()?.onActivityResult2(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mImmersionProxy.onConfigurationChanged(newConfig)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mImmersionProxy.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mImmersionProxy.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Delivered on the main thread. The checks are independent, so one code that matches several
     * flags runs several hooks in the order shown. Hooks that take a payload run only when data
     * has the expected type; for example, flag 10 with data that is not an Int calls nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun baseEvent(event: BaseEvent) {
        val code = event.code
        val data = event.data

        // 需要重新登录
        if (EventCodes.flags.has(code, 1)) {
            receiveReLoginEvent()
        }

        // 登录成功
        if (EventCodes.flags.has(code, 0)) {
            receiveLoginSuccessEvent()
        }

        // 退出登录
        if (EventCodes.flags.has(code, 2)) {
            logout()
        }

        // 退出登录界面
        if (EventCodes.flags.has(code, 3)) {
            afterExitLoginPage()
        }

        // 更新宠物信息
        if (EventCodes.flags.has(code, 4)) {
            afterUpdatePetInfo()
        }

        // 删除宠物
        if (EventCodes.flags.has(code, 5)) {
            afterDeletePet()
        }

        // 创建第一个提醒
        if (EventCodes.flags.has(code, 6)) {
            afterCreateFirstRemind()
        }

        // 更新用户信息
        if (EventCodes.flags.has(code, 7)) {
            updateUserInfo()
        }

        // 操作
        if (EventCodes.flags.has(code, 8) && data is BaseOperate) {
            afterBaseOperate(data)
        }

        // 更新消息
        if (EventCodes.flags.has(code, 9)) {
            updateAppMessage()
        }

        // 发布成功
        if (EventCodes.flags.has(code, 10) && data is Int) {
            afterPublish(data)
        }

        // 提交回答
        if (EventCodes.flags.has(code, 11)) {
            afterAnswerCommit()
        }

        // 发现新版本
        if (EventCodes.flags.has(code, 12) && data is AppUpdateBean) {
            findNewVersion(data)
        }

        // 任务奖励
        if (EventCodes.flags.has(code, 13) && data is Int) {
            rewardTask(data)
        }

        // 活动发布
        if (EventCodes.flags.has(code, 14) && data is Int) {
            activityPublish(data)
        }

        // 猫服务发布
        if (EventCodes.flags.has(code, 15)) {
            afterCatServicePublish()
        }

        // refresh status bar
        if (EventCodes.flags.has(code, 16)) {
            refreshStatusBar()
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="" desc="UI">

    abstract fun initView(savedInstanceState: Bundle?, rootView: View)

    /**
     * The default treats the toolbar navigation icon as a back press on the host activity.
     */
    open fun onNavigationIconClick() {
        mContext.onBackPressed()
    }

    /** 初始化标题栏 */
    @Suppress("MemberVisibilityCanBePrivate")
    open fun initTitleBar() {
        // The title bar and the collapsing title bar are set up the same way, and both can be
        // present. A menu is inflated and wired only when getMenuRes returns something other than
        // -1. refreshMenu is called after the items exist.
        getTitleBar()?.let { titleBar ->
            titleBar.toolBar.setNavigationOnClickListener { this.onNavigationIconClick() }
            val menuRes = getMenuRes()
            if (menuRes != -1) {
                titleBar.toolBar.inflateMenu(menuRes)
                titleBar.toolBar.setOnMenuItemClickListener(this)
                titleBar.refreshMenu()
            }
        }

        // Same steps as for the plain title bar, so a subclass that returns both bars gets the
        // menu inflated into each toolbar.
        getCollapsingTitleBar()?.let { collapsingTitleBar ->
            collapsingTitleBar.toolBar.setNavigationOnClickListener { this.onNavigationIconClick() }
            val menuRes = getMenuRes()
            if (menuRes != -1) {
                collapsingTitleBar.toolBar.inflateMenu(menuRes)
                collapsingTitleBar.toolBar.setOnMenuItemClickListener(this)
                collapsingTitleBar.refreshMenu()
            }
        }
    }

    /**
     * -1 is the sentinel for "no menu", and initTitleBar skips menu setup when it sees it.
     */
    @MenuRes
    @Suppress("MemberVisibilityCanBePrivate")
    open fun getMenuRes() : Int { return -1 }

    /**
     * Returning false reports that the click was not handled. Subclasses with menus override this.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean { return false }

    open fun getTitleBar(): TitleBar? { return null }

    open fun getCollapsingTitleBar(): CollapsingTitleBar? { return null }

    open fun initData() {}

    open fun initListener() {}

    // </editor-fold>

    // <editor-fold defaultstate="" desc="导航">

    @Suppress("MemberVisibilityCanBePrivate")
    fun startBrotherFragment(supportFragment: ISupportFragment, launchMode: Int = 2) {// 启动同级
        // Hides the keyboard before each transition so it does not stay open over the next page.
        // The remaining start methods do the same.
        KeyboardUtils.hideSoftInput(mContext, mContext)
        mContext.getSupportDelegate().start(supportFragment, launchMode)
    }

    fun startBrotherFragmentForResult(supportFragment: ISupportFragment, requestCode: Int) {// 启动同级(结果回调)
        KeyboardUtils.hideSoftInput(mContext, mContext)
        mContext.getSupportDelegate().startForResult(supportFragment, requestCode)
    }

    fun startBrotherFragmentWithPop(toFragment: ISupportFragment) {// 启动同级
        KeyboardUtils.hideSoftInput(mContext, mContext)
        mContext.getSupportDelegate().startWithPop(toFragment)
    }

    /**
     * Goes through the delegate's extraTransaction instead of the plain start that
     * startBrotherFragment uses.
     */
    fun startDontHideSelf(supportFragment: ISupportFragment, launchMode: Int = 2) {
        KeyboardUtils.hideSoftInput(mContext, mContext)
        mContext.getSupportDelegate().extraTransaction()
            .startDontHideSelf(supportFragment, launchMode)
    }

    fun startForResultDontHideSelf(supportFragment: ISupportFragment, requestCode: Int) {
        KeyboardUtils.hideSoftInput(mContext, mContext)
        mContext.getSupportDelegate().extraTransaction()
            .startForResultDontHideSelf(supportFragment, requestCode)
    }

    // </editor-fold>

    open fun supportEventBus() = false

    /**
     * Called with an event, it stores and returns it. Called with no argument, as onDestroy does,
     * it returns the stored event. Passing null never clears a stored event, and each new non-null
     * event replaces the old one.
     */
    open fun provideBaseEvent(event: BaseEvent? = null): BaseEvent? { // 保存并返回 Event
        if (event != null) {
            mEvent = event
        }
        return mEvent
    }

    /**
     * Uses AccountManager's current account to choose which login route to open.
     */
    open fun receiveReLoginEvent() {
        // By default, a re-login event opens the login screen, the quick one for a stored account. Override this to
        // handle it differently.
        navigateToLogin(if (AccountManager.instance.account != null) "/account/LoginRecentlyFragment" else "/account/LoginTransferStation")
    }

    /**
     * This and the hooks below do nothing by default. baseEvent calls them when their flags match.
     */
    open fun receiveLoginSuccessEvent() {}

    open fun logout() {}

    open fun afterExitLoginPage() {}

    open fun updateUserInfo() {}

    open fun updateAppMessage() {}

    open fun afterUpdatePetInfo() {}

    open fun afterCreateFirstRemind() {}

    open fun afterDeletePet() {}

    open fun afterBaseOperate(baseOperate: BaseOperate) {}

    open fun afterPublish(publishType: Int) {}

    open fun afterAnswerCommit() {}

    open fun findNewVersion(appUpdateBean: AppUpdateBean) {}

    open fun rewardTask(rewardTaskFlag: Int) {}

    open fun activityPublish(activityId: Int) {}

    open fun afterCatServicePublish() {}

    open fun refreshStatusBar() {}

    // <editor-fold defaultstate="" desc="ImmersionOwner">

    override fun immersionBarEnabled(): Boolean { return false }

    override fun onVisible() {}

    override fun onInvisible() {}

    override fun onLazyBeforeView() {}

    override fun onLazyAfterView() {}

    /**
     * Passes the subclass's dark-font choice to refreshImmersionBar.
     */
    override fun initImmersionBar() {
        refreshImmersionBar(supportStatusBarDarkFont())
    }

    open fun supportStatusBarDarkFont(): Boolean { return false }

    /**
     * The second argument to statusBarDarkFont is 0 on Android M and above and 0.4 on older
     * versions. For example, an API 21 device with dark font gets 0.4. The navigation bar always
     * gets dark icons and the black colour resource.
     */
    open fun refreshImmersionBar(supportStatusBarDarkFont: Boolean) {
        mImmersionBar.statusBarDarkFont(supportStatusBarDarkFont, if (isSdkAtLeast(Build.VERSION_CODES.M)) 0f else 0.4f)
            .navigationBarDarkIcon(true, 0f)
            .navigationBarColor(R.color.black)
            .init()
    }

    // </editor-fold>

    // <editor-fold defaultstate="" desc="OnActivityResultCallback">

    fun setOnActivityResultCallback(l: OnActivityResultCallback) {
        // Only a soft reference is kept, so a callback that nothing else holds may be cleared
        // before a result arrives.
        mOnActivityResultRef = SoftReference(l)
    }

    /**
     * Receives the same three arguments onActivityResult gets, after the fragment's own handling.
     */
    interface OnActivityResultCallback {
        fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?)
    }

    // </editor-fold>

    // <editor-fold defaultstate="" desc="UMShareListener">

    override fun onStart(shareMedia: SHARE_MEDIA?) {
        // This is the share listener's onStart overload, not the lifecycle onStart. A share shows
        // the loading popup until one of the three callbacks below hides it.
        showLoadingDialog()
    }

    /**
     * Each share outcome shows its own toast and then hides the popup, so the loading popup never
     * outlives the share.
     */
    override fun onResult(shareMedia: SHARE_MEDIA?) {
        ToastUtils.show("分享成功")
        hideLoadingDialog(null)
    }

    override fun onError(shareMedia: SHARE_MEDIA?, e: Throwable?) {
        // The error message falls back to an empty string when the throwable or its message is
        // null.
        ToastUtils.show("分享失败 ${e?.message ?: ""}")
        Logger.info("分享失败 ${e?.message ?: ""}")
        hideLoadingDialog(null)
    }

    override fun onCancel(shareMedia: SHARE_MEDIA?) {
        ToastUtils.show("取消分享")
        hideLoadingDialog(null)
    }

    // </editor-fold>

    private var mEvent: BaseEvent? = null

    /**
     * Created on first use from this fragment's lifecycle, for binding Rx streams to lifecycle
     * events.
     */
    val mLifecycleProvider: LifecycleProvider<Lifecycle.Event> by lazy { AndroidLifecycle.createLifecycleProvider(this) }

}
