/*
 * Hosts a bottom tab bar with four root child fragments (home, cat channel, exchange, mine) and a
 * centre publish icon. initView builds the tabs and then initMultipleRootFragment, which either
 * reuses child fragments already in childFragmentManager or creates them through RouterHelper and
 * loads them. Tab listeners switch fragments with showHideFragment, and the mine tab and the
 * publish icon are gated by runIfLoggedIn. On first lazy init and after each login, the fragment
 * refreshes the unread count and fetches the invite-present and activity notices, showing each as
 * an XPopup dialog. It also starts the version check, routes media picker results to the publish
 * screens, and needs two back presses to exit.
 */
package com.tormeto.alnenor.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.Lifecycle
import app.account.AccountManager
import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.ui.refresh.IRefresh
import app.util.fastShow
import app.fragment.findCatChannelFragment
import app.fragment.findGiftExchangeFragment
import app.fragment.findHomeFragment
import app.fragment.findMineFragment
import app.router.RouterHelper
import app.picker.MediaPicker
import app.ui.dialog.ActivityDialog
import app.ui.dialog.AppUpdateDialog
import app.ui.dialog.InvitePresentDialog
import app.ui.dialog.showPublishDialog
import app.login.runIfLoggedIn
import app.attention.api.MessageManager
import app.link.WebUrls
import com.alnenor.R
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.tormeto.alnenor.model.common.AppUpdateBean
import com.tormeto.alnenor.model.mine.ActivityBean
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.model.mine.InvitePresentBean
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.service.AppUpdateService
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.tabs.BottomRoundNavigation
import com.lzy.okgo.model.Response
import me.yokeyword.fragmentation.ISupportFragment
import java.util.ArrayList

class MainFragment : SupportFragment() {

    companion object {
        /**
         * These indices are both tab positions, given by the order of addTab in initView, and
         * slots in mFragments and mTitles, so the tab bar's item indices are used directly as
         * array indices.
         */
        const val MODULE_COUNT = 4
        const val MODULE_HOME_INDEX = 0
        const val MODULE_CAT_CHANNEL_INDEX = 1
        const val MODULE_GIFT_EXCHANGE_INDEX = 2
        const val MODULE_MINE_INDEX = 3
    }

    /**
     * Filled by initMultipleRootFragment and null until then. The tab listeners dereference
     * entries with !!, so initView must run before any tab click.
     */
    private val mFragments: Array<ISupportFragment?> = arrayOfNulls(MODULE_COUNT)
    private val mTitles = arrayOf("首页", "猫经", "兑换", "我的")
    /**
     * Passed to setSelectedIndex and loadMultipleRootFragment, and updated only when a tab click
     * is not intercepted.
     */
    private var mSelectIndex = MODULE_HOME_INDEX

    override fun initRootContainer(): Any = R.layout.app_fragment_main

    /**
     * Uses the fragment's own view rather than the rootView parameter. Fragments are created last,
     * after the tabs exist.
     */
    override fun initView(savedInstanceState: Bundle?, rootView: View) = with(view!!) {
        val mTabs = findViewById<BottomRoundNavigation>(R.id.mTabs)
        val mLine = findViewById<Guideline>(R.id.mLine)
        mTabs.addTab(R.drawable.animation_tab_home, mTitles[MODULE_HOME_INDEX])
                .addTab(R.drawable.animation_tab_mj, mTitles[MODULE_CAT_CHANNEL_INDEX])
                .setCenterIcon(R.drawable.ic_publish)
                .addTab(R.drawable.animation_tab_dh, mTitles[MODULE_GIFT_EXCHANGE_INDEX])
                .addTab(R.drawable.animation_tab_me, mTitles[MODULE_MINE_INDEX])
                .setSelectedIndex(mSelectIndex)
        // Offsets mLine from the layout's end by the tab bar's height, as reported by
        // getTabHeight.
        mLine.setGuidelineEnd(mTabs.getTabHeight())
        initMultipleRootFragment()
    }

    /**
     * invitePresent and activityDialog return early without a session, so receiveLoginSuccessEvent
     * repeats the same calls once the user logs in.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        MessageManager.updateUnReadNum()
        checkVersion()
        invitePresent()
        activityDialog()
    }

    override fun initListener() = with(view!!) {
        val mTabs = findViewById<BottomRoundNavigation>(R.id.mTabs)
        // Returning true refuses the switch. For the mine tab, intercepted is the negation of
        // runIfLoggedIn's result. For example, on home (0) a logged-out tap on mine (3) sets
        // intercepted to true, so no fragment is shown and mSelectIndex stays 0. restItem is the
        // fragment being hidden.
        mTabs.setOnItemClick { currentItem, restItem ->
            var intercepted = false
            when (currentItem) {
                MODULE_MINE_INDEX -> {
                    intercepted = !runIfLoggedIn {
                        showHideFragment(mFragments[currentItem]!!, mFragments[restItem]!!)
                    }
                }
                else -> {
                    showHideFragment(mFragments[currentItem]!!, mFragments[restItem]!!)
                }
            }
            if (!intercepted) mSelectIndex = currentItem
            intercepted
        }
        // Tapping the current tab again refreshes it only when that fragment implements
        // IRefresh. Otherwise nothing happens.
        mTabs.setOnItemReselected {
            val fragment = mFragments[it]
            if (fragment is IRefresh) {
                fragment.refresh()
            }
        }
        // Same login gate as the mine tab; without a login, nothing is shown.
        mTabs.setOnCenterIconClick {
            runIfLoggedIn {
                showPublishDialog()
            }
        }
    }

    /**
     * 获取最新的App版本
     */
    private fun checkVersion() {
        // Version checking is delegated to AppUpdateService through this action string, and
        // nothing is returned here.
        val intent = Intent(mContext, AppUpdateService::class.java)
        intent.action = "action_check_version"
        mContext.startService(intent)
    }

    private fun showPublishDialog() {
        // Options 0 to 3 map to picture, video, article and question. Request codes 19 and 21 must
        // match the cases in afterMediaPicker, or the picked media is dropped.
        showPublishDialog(mContext, onOptionClick = {
            when (it) {
                0 -> {
                    // The 9 is used both as the selection limit and as the argument to the hint
                    // string, so the two must change together.
                    MediaPicker.from(this)
                            .choose(1)
                            .maxCount(9)
                            .hint(mContext.getString(R.string.image_max_selectable_hint, 9))
                            .startForResult(19)
                }
                1 -> {
                    MediaPicker.from(this)
                            .choose(2)
                            .maxCount(1)
                            .hint(mContext.getString(R.string.video_max_selectable_hint, 1))
                            .startForResult(21)
                }
                2 -> {
                    startBrotherFragment(RouterHelper.getFragment("/discover/publish/PublishArticleFragment") as ISupportFragment)
                }
                3 -> {
                    startBrotherFragment(RouterHelper.getFragment("/qa/publish/PublishQuestionFragment") as ISupportFragment)
                }
            }
        })
    }

    /**
     * Code 19 forwards the whole result bundle. Code 21 takes selectedItems[0], the single item
     * that maxCount(1) allows. Any other code is ignored.
     */
    override fun afterMediaPicker(requestCode: Int, data: Bundle, selectedItems: ArrayList<FileBean>) {
        // 请求码与 showPublishDialog 中 start 传入的值对应
        when (requestCode) {
            19 -> {
                val fragment = RouterHelper.getFragmentWithParams("/discover/publish/PublishPictureFragment", "extra_media_items" to data)
                startBrotherFragment(fragment as ISupportFragment)
            }
            21 -> {
                val mediaFile = selectedItems[0]
                val fragment = RouterHelper.getFragmentWithParams("/discover/publish/PublishVideoFragment", "extra_video_item" to mediaFile)
                startBrotherFragment(fragment as ISupportFragment)
            }
        }
    }

    /**
     * 新人礼包提示
     */
    private fun invitePresent() {
        // Without a session id, the method returns before any request is made.
        AccountManager.getInstance().getSessionId() ?: return
        // The stream is bound until ON_DESTROY so the callback cannot outlive the fragment.
        // Failures are ignored by the empty onFailure.
        HttpRequestFactory.requestFullResponse(url = AppConstants.baseUrl + "/mine/present/invite", clazz = InvitePresentBean::class.java)
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<InvitePresentBean>() {
                    override fun onSuccess(response: Response<InvitePresentBean>) {
                        response.apply {
                            body().apply {
                                // The dialog appears only when newerPresent is true. Touching
                                // outside cannot dismiss it, and its button opens the newer-user
                                // web page.
                                if (newerPresent) {
                                    XPopup.Builder(mContext)
                                            .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(InvitePresentDialog(mContext).onPresentBtnClick {
                                                WebUrls.openWebPage(this@MainFragment, WebUrls.getNewerUrl())
                                            })
                                            .show()
                                }
                            }
                        }

                    }

                    override fun onFailure(throwable: Throwable, msg: String) {
                    }
                })
    }

    /**
     * 获取活动公告
     */
    private fun activityDialog() {
        // Same session guard as invitePresent.
        AccountManager.getInstance().getSessionId() ?: return
        HttpRequestFactory.requestFullResponse(url = AppConstants.baseUrl + "/index/find/getbestactivenotice", clazz = ActivityBean::class.java)
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<ActivityBean>() {
                    override fun onSuccess(response: Response<ActivityBean>) {
                        response.apply {
                            body().apply {
                                // A null bestId becomes 0, so null or non-positive ids show
                                // nothing. For example, null gives 0 and no popup, while 12 shows
                                // the dialog with id 12.
                                val bestId = getBestId() ?: 0
                                if (bestId > 0) {
                                    XPopup.Builder(mContext)
                                            .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(ActivityDialog(mContext)
                                                    .bestId(bestId)
                                                    .onActivityDialogClick {
                                                        // The dialog click opens the protocol page, not a
                                                        // page built from bestId.
                                                        WebUrls.openWebPage(this@MainFragment, WebUrls.getProtocolUrl())
                                                    })
                                            .show()
                                }
                            }
                        }
                    }

                    override fun onFailure(throwable: Throwable, msg: String) {
                    }
                })
    }

    /**
     * Back press and outside touch are both disabled, so the dialog closes only through its own
     * controls. isForce is passed through to AppUpdateDialog, and tapping update starts
     * AppUpdateService with the download action.
     */
    override fun findNewVersion(appUpdateBean: AppUpdateBean) {
        val isForceUpdate = appUpdateBean.isForce()
        XPopup.Builder(mContext)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(AppUpdateDialog(mContext)
                        .desc(appUpdateBean.getUpdateEntry())
                        .isForce(isForceUpdate)
                        .onUpdateClick {
                            val intent = Intent(mContext, AppUpdateService::class.java)
                            intent.action = "action_download_apk"
                            mContext.startService(intent)
                        })
                .show()
    }

    private fun initMultipleRootFragment() {
        // If a home fragment is already attached, as after recreation, all four are looked up and
        // the method returns without loading, so no duplicate fragments are added. The other three
        // casts are nullable, so a missing one stays null in mFragments.
        childFragmentManager.findHomeFragment()?.let {
            // 这里我们需要拿到mFragments的引用,也可以通过getChildFragmentManager.getFragments()自行进行判断查找
            mFragments[MODULE_HOME_INDEX] = it as ISupportFragment
            mFragments[MODULE_CAT_CHANNEL_INDEX] = childFragmentManager.findCatChannelFragment() as ISupportFragment?
            mFragments[MODULE_GIFT_EXCHANGE_INDEX] = childFragmentManager.findGiftExchangeFragment() as ISupportFragment?
            mFragments[MODULE_MINE_INDEX] = childFragmentManager.findMineFragment() as ISupportFragment?
            return
        }
        // Fresh start: the four fragments are created in index order and loaded into mFlContainer
        // with mSelectIndex shown first.
        mFragments[MODULE_HOME_INDEX] = RouterHelper.getFragment("/home/HomeFragment") as ISupportFragment
        mFragments[MODULE_CAT_CHANNEL_INDEX] = RouterHelper.getFragment("/web/CatChannelFragment") as ISupportFragment
        mFragments[MODULE_GIFT_EXCHANGE_INDEX] = RouterHelper.getFragment("/web/GiftExchangeFragment") as ISupportFragment
        mFragments[MODULE_MINE_INDEX] = RouterHelper.getFragment("/mine/MineFragment") as ISupportFragment
        loadMultipleRootFragment(R.id.mFlContainer, mSelectIndex,
                mFragments[MODULE_HOME_INDEX]!!,
                mFragments[MODULE_CAT_CHANNEL_INDEX]!!,
                mFragments[MODULE_GIFT_EXCHANGE_INDEX]!!,
                mFragments[MODULE_MINE_INDEX]!!)
    }

    /**
     * Opens the user message list, passing the target's id, head URL and the share text as
     * arguments.
     */
    override fun onShareToUser(target: AttentionBean, shareContent: String) {
        val fragment = RouterHelper.getFragmentWithParams("/account/message/UserMessageListFragment",
                "extra_user_id" to target.getUserId(), "extra_url" to target.getHeadUrl(), "extra_content" to shareContent)
        startBrotherFragment(fragment as ISupportFragment)
    }

    /**
     * Same as onLazyInitView minus the version check, so the session-gated requests run now that a
     * session exists.
     */
    override fun receiveLoginSuccessEvent() {
        MessageManager.updateUnReadNum()
        invitePresent()
        activityDialog()
    }

    override fun updateAppMessage() {
        // The unread count is shown as a badge on the mine tab only.
        view!!.findViewById<BottomRoundNavigation>(R.id.mTabs).setBadge(MODULE_MINE_INDEX, MessageManager.getUnReadNumOrDefault())
    }

    /**
     * Flag 0 opens the publish dialog directly, without the runIfLoggedIn check used by the centre
     * icon. Flags 1 and 2 select tab 0, and any other value does nothing.
     */
    override fun rewardTask(rewardTaskFlag: Int) {
        when (rewardTaskFlag) {
            0 -> {
                showPublishDialog()
            }
            1, 2 -> {
                view!!.findViewById<BottomRoundNavigation>(R.id.mTabs).selectTab(0)
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    private var mPressedTime: Long = 0L

    override fun onBackPressedSupport(): Boolean {
        val t = System.currentTimeMillis()
        // Two presses within 2000 ms exit. For example, with mPressedTime at 0, a press at 10000
        // shows the toast and stores 10000. A press at 11500 differs by 1500, so super handles it.
        // A press at 12500 instead differs by 2500 and shows the toast again.
        return if (t - mPressedTime > 2000) {
            fastShow("再按一次退出程序")
            mPressedTime = t
            true
        } else super.onBackPressedSupport()
    }

    override fun logout() {
        ToastUtils.show(R.string.logout_success)
        // After logout, selects the home tab, which needs no login.
        view!!.findViewById<BottomRoundNavigation>(R.id.mTabs).selectTab(MODULE_HOME_INDEX)
    }

    override fun supportEventBus(): Boolean = true

    override fun supportImmersionBarEnabled(): Boolean = false

}
