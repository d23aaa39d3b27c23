/*
 * Shows the signed-in user's profile page and routes its taps to other fragments or web pages.
 * Data arrives through MePresenter callbacks: obtainUserInfoSuccess fills the header, counters and
 * pet list, obtainSignInfoSuccess and doSignSuccess drive the sign button, and
 * obtainSystemInfoSuccess caches system info. Most events that change the account end in
 * obtainUserInfo, which reloads user info and system info together. The shared fields mAccount,
 * mNeedSign and mSystemInfo hold the latest results between calls. Once the header is laid out, a
 * scroll listener blends the title bar, badge icon and sign widgets with scroll progress and
 * switches the status bar font.
 */
package com.tormeto.alnenor.mine.me

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.flyco.tablayout.widget.MsgView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.tormeto.alnenor.account.pet.MinePetAdapter
import app.ui.dialog.UpgradeDialog
import app.ui.dialog.showPetRecordAddDialog
import app.reminder.BadgeUtils
import app.reminder.ImageLoader
import app.reminder.MedalHelper
import app.link.WebUrls
import app.router.RoutePaths
import app.router.RouterHelper
import app.attention.api.MessageManager
import app.config.AppConstants
import app.ui.refresh.IRefresh
import app.util.MyOnScrollChangeListener
import app.util.clearRvFocus
import app.util.hide
import app.util.setHeight
import app.util.setOnClick
import app.util.show
import app.util.getStatusBarHeight
import app.util.ColorUtils
import com.tormeto.alnenor.mine.R
import com.tormeto.alnenor.mine.setting.AccountSettingFragment
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.SignInfo
import com.tormeto.alnenor.model.mine.SystemInfo
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.ShadowCardLayout
import kotlinx.android.synthetic.main.mine_fragment_mine_old.*
import me.yokeyword.fragmentation.ISupportFragment
import app.mine.me.MeContract
import app.mine.me.MePresenter

class MineOldFragment : SupportMvpFragment<MePresenter>(), MeContract.View, IRefresh {
    /**
     * Holds the pet cards; mPetFooter is attached to it as a footer in initView.
     */
    private val mPetAdapter by lazy { MinePetAdapter() }
    /**
     * The sign views live inside the title bar, so these lookups only work once mTitleBar exists.
     */
    private val mLlSign by lazy { mTitleBar.findViewById<View>(R.id.mLlSign) }
    private val mIvSign by lazy { mTitleBar.findViewById<AppCompatImageView>(R.id.mIvSign) }
    private val mTvSign by lazy { mTitleBar.findViewById<AppCompatTextView>(R.id.mTvSign) }
    /**
     * Inflated against mRvPet for layout params but not attached; it carries the add-pet card and
     * mPetPanel.
     */
    private val mPetFooter by lazy { LayoutInflater.from(mContext).inflate(R.layout.mine_layout_pet_footer, mRvPet, false) }
    /**
     * Null until the first obtainUserInfoSuccess; while null, addRemind and the medal tap do
     * nothing and showLoading shows its indicator.
     */
    private var mAccount: Account? = null
    /**
     * Read by supportStatusBarDarkFont and rewritten by the scroll listener before each
     * initImmersionBar call.
     */
    private var mSupportStatusBarDarkFont = false
    /**
     * Last system info received; it is passed back to the presenter on every obtainSystemInfo
     * call.
     */
    private var mSystemInfo: SystemInfo? = null
    /**
     * Starts true, so a sign tap before any sign info arrives asks the presenter to sign in.
     */
    private var mNeedSign = true

    /**
     * Both are set in initTitleBar; reading them earlier, as updateAppMessage or the scroll
     * listener do, would throw UninitializedPropertyAccessException.
     */
    private lateinit var mIvBadgeIcon: AppCompatImageView
    private lateinit var mMsgBadge: MsgView

    private fun addPet() {
        startBrotherFragment(RouterHelper.getFragment("/account/pet/PetAddFragment") as ISupportFragment)
    }

    private fun addRemind() {
        // Passes the cached account's hasAddRemind() to the remind list.
        mAccount?.let {
            startBrotherFragment(RouterHelper.getFragmentWithParams("/account/remind/RemindListFragment",
                    "extra_has_add_remind" to it.hasAddRemind()) as ISupportFragment)
        }
    }

    /**
     * Each of these callbacks reloads user and system info rather than patching the shown data.
     */
    override fun afterBaseOperate(baseOperate: BaseOperate) {
        obtainUserInfo()
    }

    override fun afterCreateFirstRemind() {
        // Only the cached account is changed; no reload is requested, and nothing happens if no
        // account is loaded.
        mAccount?.remindAddTag = 1
    }

    override fun afterDeletePet() {
        obtainUserInfo()
    }

    override fun afterUpdatePetInfo() {
        obtainUserInfo()
    }

    override fun doSignSuccess(signInfo: SignInfo) {
        // The button keeps signing in only while today is not yet signed.
        mNeedSign = !signInfo.isSignToday
        refreshSignUI(signInfo)
    }

    override fun getMenuRes() = R.menu.menu_mine_old

    override fun getTitleBar() = mTitleBar

    override fun hideLoading(runnable: Runnable?) {
        super.hideLoading(runnable)
        // Stops the pull-to-refresh animation whenever loading ends, whether or not showLoading
        // displayed anything.
        mRefreshLayout.finishRefresh()
    }

    override fun initListener() {
        mRefreshLayout.setOnRefreshListener {
            obtainUserInfo()
        }

        mPetFooter.findViewById<ShadowCardLayout>(R.id.mAddPet).setOnClick {
            addPet()
        }

        // A position with no Pet item is skipped.
        mPetAdapter.setOnItemChildClickListener { _, view, position ->
            (mPetAdapter.getItem(position) as Pet?)?.let {
                when (view.id) {
                    R.id.mPetCard -> {
                        startBrotherFragment(RouterHelper.getFragmentWithParams("/account/pet/PetRecordListFragment",
                                "extra_pet_id" to it.petId) as ISupportFragment)
                    }
                    R.id.mIcon, R.id.mTvAdd -> {
                        // The chosen record type and the pet go to the record page, started for a
                        // result with request code 23.
                        showPetRecordAddDialog(mContext, onOptionClick = { type ->
                            startBrotherFragmentForResult(RouterHelper.getFragmentWithParams("/account/pet/PetRecordFragment",
                                    "extra_pet_record_type" to type, "extra_pet" to it) as ISupportFragment, 23)
                        })
                    }
                }
            }
        }

        mIvMedal.setOnClick {
            mAccount?.let {
                // With gradeId 3 and loveMedal 12 the URL is html5Url +
                // "/badge.html?level=3&loveNum=12".
                WebUrls.openWebPage(this, AppConstants.html5Url + "/badge.html?level=" + it.gradeId + "&loveNum=" + it.loveMedal)
            }
        }

        mMineCoupon.setOnClick {
            WebUrls.openWebPage(this, WebUrls.getCouponUrl())
        }

        mMinePublish.setOnClick {
            // Several list routes here get the same -1L extra_user_id.
            startBrotherFragment(RouterHelper.getFragmentWithParams("/discover/list/PublishListWrapFragment",
                    "extra_user_id" to -1L) as ISupportFragment)
        }

        mMineCollection.setOnClick {
            startBrotherFragment(RouterHelper.getFragment("/discover/list/CollectionListFragment") as ISupportFragment)
        }

        // The three question entries open one route and differ only in extra_question_flag: 1, 2
        // or 3.
        mMineQuestion.setOnClick {
            startBrotherFragment(RouterHelper.getFragmentWithParams("/qa/list/QuestionListWrapFragment",
                    "extra_user_id" to -1L, "extra_question_flag" to 1) as ISupportFragment)

        }

        mMineAnswer.setOnClick {
            startBrotherFragment(RouterHelper.getFragmentWithParams("/qa/list/QuestionListWrapFragment",
                    "extra_user_id" to -1L, "extra_question_flag" to 2) as ISupportFragment)
        }

        mMineAttendQuestion.setOnClick {
            startBrotherFragment(RouterHelper.getFragmentWithParams("/qa/list/QuestionListWrapFragment",
                    "extra_user_id" to -1L, "extra_question_flag" to 3) as ISupportFragment)
        }

        mLlInviteGift.setOnClick {
            // Fetches system info with jumpFragment set; the invite page opens in
            // obtainSystemInfoSuccess once the result arrives.
            obtainSystemInfo(true)
        }

        mLlCoinReward.setOnClick {
            WebUrls.openWebPage(this, WebUrls.getNewerUrl())
        }

        mLlRemind.setOnClick {
            addRemind()
        }

        mLlCatCoin.setOnClick {
            WebUrls.openWebPage(this, WebUrls.getCurrencyUrl(), false)
        }

        mLlFansAmount.setOnClick {
            startBrotherFragment(RouterHelper.getFragment("/account/relation/FansListFragment") as ISupportFragment)
        }

        mLlAttentionAmount.setOnClick {
            startBrotherFragment(RouterHelper.getFragmentWithParams("/account/relation/AttentionListFragment",
                    "extra_user_id" to -1L) as ISupportFragment)
        }

        mLlSign.setOnClick {
            // While today is not signed the tap signs in; afterwards it opens the sign-in rules page.
            if (mNeedSign) mPresenter.doSign() else WebUrls.openWebPage(this, WebUrls.getSignInUrl(), false)
        }
    }

    override fun initRootContainer(): Any = R.layout.mine_fragment_mine_old

    override fun initTitleBar() {
        super.initTitleBar()
        // The message item uses an action view, from which the badge icon and count view are
        // taken.
        val item = mTitleBar.toolBar.menu.findItem(R.id.action_message)
        val view = item.actionView
        mIvBadgeIcon = view.findViewById(R.id.mIvBadgeIcon)
        mMsgBadge = view.findViewById(R.id.mMsgBadge)
        // The action view takes the item's tap, so it opens the message centre itself.
        view.setOnClick { startBrotherFragment(RouterHelper.getFragment(RoutePaths.messageCenterFragment) as ISupportFragment) }
        // Initial tint uses menuColor, before any scroll progress has been reported.
        BadgeUtils.setIconTint(mIvBadgeIcon, mTitleBar.menuColor)
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        RouterHelper.injectFragment(this)
        // Waits for a layout pass with a non-zero size, then removes itself so the header setup
        // runs once.
        mFlMineHeader.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("ObsoleteSdkInt")
            override fun onGlobalLayout() {
                if (mFlMineHeader.measuredWidth > 0 && mFlMineHeader.measuredHeight > 0) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        mFlMineHeader.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        mFlMineHeader.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                    // The header is padded below the status bar and toolbar. With a 24 px status
                    // bar and a 56 px toolbar the padding is 80; a header of 300 px gives a 380 px
                    // background, since height still reflects the layout before the new padding.
                    val padding = mContext.getStatusBarHeight() + mTitleBar.toolbarHeight
                    mFlMineHeader.setPadding(0, padding, 0, 0)
                    mIvMingBg.setHeight(padding + mFlMineHeader.height)
                    // Scroll progress is measured over the header's height.
                    val mOnScrollChangeListener = MyOnScrollChangeListener(mFlMineHeader.height)
                    // blends the title bar and its icons as the header scrolls away
                    mOnScrollChangeListener.setOnScrollProgressListener {
                        // A progress of 0.5 turns on dark status bar text; 0.3 or less turns it
                        // off.
                        mSupportStatusBarDarkFont = it > 0.3
                        initImmersionBar()

                        mTitleBar.setScrollProgress(it)
                        // One blended color tints the badge icon, sign text and sign icon so they
                        // change together.
                        val color = ColorUtils.blendColor(mTitleBar.menuColor, mTitleBar.actualMenuColor, it)
                        BadgeUtils.setIconTint(mIvBadgeIcon, color)
                        mTvSign.setTextColor(color)
                        mIvSign.setColorFilter(color)
                    }
                    mScrollView.setOnScrollChangeListener(mOnScrollChangeListener)
                }
            }
        })

        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("ObsoleteSdkInt")
            override fun onGlobalLayout() {
                // Same one-shot pattern as the header listener, on the whole root view.
                if (rootView.measuredWidth > 0 && rootView.measuredHeight > 0) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        rootView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                    // stretches the bottom view over the space left below the content
                    val cellHeight = rootView.height - mTitleBar.height - mMineContent.height
                    // With a 1920 px root, 200 px title bar and 1500 px content the bottom view
                    // gets 220 px; zero or less leaves it unchanged.
                    if (cellHeight > 0) {
                        mBottomView.setHeight(cellHeight)
                    }
                }
            }
        })

        // A horizontal list of pet cards with the add-pet footer at its end.
        mRvPet.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mRvPet.setHasFixedSize(true)
        mRvPet.clearRvFocus()
        mRvPet.adapter = mPetAdapter
        mPetAdapter.addFooterView(mPetFooter, -1, 0)
    }

    override fun initPresenter() = MePresenter(this)

    override fun obtainSignInfoSuccess(signInfo: SignInfo?) {
        // A null result is ignored, so mNeedSign and the sign label keep their values.
        signInfo?.let { doSignSuccess(it) }
    }

    override fun obtainSystemInfoSuccess(systemInfo: SystemInfo, jumpFragment: Boolean) {
        mSystemInfo = systemInfo
        // The invite page opens only for the invite tap's request; other reloads just cache the
        // info.
        if (jumpFragment) {
            WebUrls.openWebPage(this, AppConstants.html5Url + "/" + systemInfo.inviteActivityUrl)
        }
    }

    override fun obtainUserInfoSuccess(account: Account, fromCache: Boolean) {
        mAccount = account
        // Every header field is rewritten from the new account on each load, cached or not.
        ImageLoader.loadImage(mIvHeadImg, account.headUrl)
        mTvUserName.text = account.nickName
        mIvMedal.setImageResource(MedalHelper.getMedalIcon(account.gradeId))
        mTvCity.text = account.getProvinceCityTemp()
        mTvLikeAmount.text = mContext.getString(R.string.like_amount, account.likeAmount.toString())
        mTvCoinAmount.text = account.coinAmount.toString()
        mTvFansAmount.text = account.fansAmount.toString()
        mTvAttentionAmount.text = account.attentionAmount.toString()

        // A null pet list counts as empty and hides the pet panel; the adapter always gets the
        // list, so a deleted last pet's card goes too.
        val pets = account.uPetList ?: ArrayList()
        mPetAdapter.setNewData(pets)
        if (pets.isEmpty()) {
            mPetFooter.findViewById<View>(R.id.mPetPanel).hide()
        } else {
            mPetFooter.findViewById<View>(R.id.mPetPanel).show()
        }

        // The upgrade dialog is only considered for fresh results, so a cached load never shows
        // it.
        if (!fromCache) {
            alertUpgradeDialog(account.upgrade, account.medal)
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first lazy display loads user, system and sign info.
        obtainUserInfo()
        mPresenter.obtainSignInfo()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Settings opens directly; the click still goes to super.
        if (item?.itemId == R.id.action_setting) {
            startBrotherFragment(AccountSettingFragment())
        }
        return super.onMenuItemClick(item)
    }

    override fun receiveLoginSuccessEvent() {
        // After login both user and sign info are reloaded, as on first display.
        obtainUserInfo()
        mPresenter.obtainSignInfo()
    }

    override fun refresh(needScrollToTop: Boolean) {
        // needScrollToTop is ignored; the scroll view always goes to the top.
        mScrollView.fullScroll(NestedScrollView.FOCUS_UP)
    }

    override fun rewardTask(rewardTaskFlag: Int) {
        // 3 opens the pet adding page, 4 the remind list
        when (rewardTaskFlag) {
            3 -> {
                addPet()
            }
            4 -> {
                addRemind()
            }
        }
    }

    override fun showLoading() {
        // The loading indicator shows only while no account has been loaded; later reloads rely on
        // the refresh layout.
        if (mAccount == null) {
            super.showLoading()
        }
    }

    /**
     * Enables event delivery, through which callbacks such as receiveLoginSuccessEvent arrive.
     */
    override fun supportEventBus() = true

    /**
     * Follows the scroll progress threshold set in the header's scroll listener.
     */
    override fun supportStatusBarDarkFont() = mSupportStatusBarDarkFont

    override fun updateAppMessage() {
        // The unread count is shown on the message item; nothing unread hides the badge.
        MessageManager.getUnReadNumOrDefault().let { BadgeUtils.setBadgeCount(mMsgBadge, if (it > 0) it else -1) }
    }

    override fun updateUserInfo() {
        // Reloads through the same path as pull-to-refresh.
        obtainUserInfo()
    }

    private fun alertUpgradeDialog(upgrade: Boolean, medal: Int) {
        // Nothing is shown unless the account reports an upgrade; the dialog then shows the given
        // medal and ignores outside touches.
        if (!upgrade) return
        XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(UpgradeDialog(mContext).setUpgradeInfo(medal))
                .show()
    }

    private fun obtainSystemInfo(jumpFragment: Boolean = false) {
        // The default false fetches without opening the invite page.
        mPresenter.obtainSystemInfo(mSystemInfo, jumpFragment)
    }

    private fun obtainUserInfo() {
        mPresenter.obtainUserInfo()
        // Each user info reload also refreshes system info.
        obtainSystemInfo()
    }

    private fun refreshSignUI(signInfo: SignInfo) {
        // The label depends only on isSignToday; mNeedSign was already set by doSignSuccess.
        if (signInfo.isSignToday) {
            mTvSign.text = "已签到"
        } else {
            mTvSign.text = "签到"
        }
    }
}
