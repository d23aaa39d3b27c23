/*
 * Shows the detail page of one pet service entry, chosen by the type and id in the fragment
 * arguments, and drives its adoption, collection, sharing and comment actions. Loading starts
 * after the enter animation and again on login success: obtainFosterDetail hands type, id and the
 * comment list's service to the presenter, whose success callback leads to refreshUI. refreshUI
 * stores the item in mFosterDetail and fills every section, including the comment list. Click
 * handlers, menu actions and fragment results read and mutate that shared item, then rerun
 * refreshCollectionUI or refreshAdoptStateUI to resync the views; most do nothing while it is
 * still null.
 */
package com.tormeto.alnenor.cs.foster.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import com.noober.background.drawable.DrawableCreator
import com.tormeto.alnenor.cs.R
import com.tormeto.alnenor.cs.adapter.PublishMediaItemAdapter
import com.tormeto.alnenor.cs.foster.apply.AdoptApplyListFragment
import com.tormeto.alnenor.cs.foster.apply.ApplyAdoptFragment
import app.util.MyOnScrollChangeListener
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.tormeto.alnenor.ui.base.BaseLoadingFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import app.util.clampSize
import app.util.clearRvFocus
import app.util.clickWithTrigger
import app.util.drawable
import app.util.formatRatio
import app.util.DateFormatter
import app.util.getImages
import app.util.getPetAgeStr
import app.util.getScreenHeight
import app.util.getSimplePetGender
import app.util.getWatermark
import app.util.gone
import app.util.instantiateFragment
import app.util.isTrue
import app.util.isNotNullOrEmpty
import app.util.isSelf
import app.util.isVisible
import app.util.setSize
import app.util.toClipboard
import app.util.visible
import app.util.show
import app.util.hide
import app.util.setGone
import app.event.EventPoster
import app.reminder.ImageLoader
import app.reminder.MedalHelper
import app.login.runIfLoggedIn
import app.attention.api.fosterCancelOperate
import app.attention.api.catServiceCollectOperate
import app.share.ShareHelper
import app.router.RouterHelper
import app.foster.detail.FosterDetailContract
import app.foster.detail.FosterDetailPresenter
import kotlinx.android.synthetic.main.cs_fragment_foster_detail.*
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment

/**
 * Registered as an ARouter route under this path.
 */
@Route(path = "/cs/FosterDetailFragment")
class FosterDetailFragment : BaseLoadingFragment<FosterDetailPresenter>(), FosterDetailContract.View2 {

    /**
     * Bundle.getInt returns 0 for a missing key, so the fallback of 1 applies only when there are
     * no arguments at all.
     */
    private val mType by lazy {
        arguments?.getInt("extra_service_type") ?: 1
    }

    /**
     * Id of the entry to load; 0 both when arguments are null and when the key is missing.
     */
    private val mTableId by lazy { arguments?.getInt("extra_service_id") ?: 0 }

    /**
     * Last loaded entry; null until the first successful load, and replaced on every reload.
     */
    private var mFosterDetail: CatServiceItem? = null

    /**
     * Written by the scroll progress listener and read back through supportStatusBarDarkFont when
     * initImmersionBar runs.
     */
    private var mSupportStatusBarDarkFont = false

    override fun initRootContainer(): Int = R.layout.cs_fragment_foster_detail

    override fun initPresenter(): FosterDetailPresenter = FosterDetailPresenter(this)

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        // Automatic load-more is off, so further comment pages load only when mTvExpandComment is
        // tapped.
        mRvCommentList.isLoadMoreEnabled = false
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first detail request is sent here, only once the enter animation has finished.
        obtainFosterDetail()
    }

    override fun initListener() {
        mTvAddComment.clickWithTrigger {
            runIfLoggedIn {
                mRvCommentList.showSoftInput(null, null)
            }
        }
        mTvExpandComment.clickWithTrigger {
            mRvCommentList.obtainCommentList(false)
        }
        // This floating button and mTvApplyAdopt both use mTvApplyAdopt.id as request code, so
        // onFragmentResult handles a successful application from either with one branch.
        mApplyAdoptButton.clickWithTrigger {
            mFosterDetail?.let {
                runIfLoggedIn {
                    val applyAdoptFragment =
                        mContext.instantiateFragment<ISupportFragment>(ApplyAdoptFragment::class.java.name, "extra_service_id" to it.tableId)
                    startBrotherFragmentForResult(applyAdoptFragment, mTvApplyAdopt.id)
                }
            }
        }
        mTvApplyAdopt.clickWithTrigger {
            mFosterDetail?.let {
                runIfLoggedIn {
                    val applyAdoptFragment =
                        mContext.instantiateFragment<ISupportFragment>(ApplyAdoptFragment::class.java.name, "extra_service_id" to it.tableId)
                    startBrotherFragmentForResult(applyAdoptFragment, mTvApplyAdopt.id)
                }
            }
        }
        mTvApplyList.clickWithTrigger {
            mFosterDetail?.let {
                runIfLoggedIn {
                    val adoptApplyListFragment =
                        mContext.instantiateFragment<ISupportFragment>(AdoptApplyListFragment::class.java.name, "extra_service_id" to it.tableId)
                    startBrotherFragment(adoptApplyListFragment)
                }
            }
        }
        // The first callback marks the entry collected and the second uncollected; both then
        // redraw the icon and label from the updated entry.
        mLlCollection.clickWithTrigger {
            runIfLoggedIn {
                mFosterDetail?.let {
                    catServiceCollectOperate(it, {
                        it.setCollectionState(true)
                        refreshCollectionUI()
                    }, {
                        it.setCollectionState(false)
                        refreshCollectionUI()
                    })
                }
            }
        }
        mLlWeChat.clickWithTrigger {
            runIfLoggedIn {
                mFosterDetail?.let {
                    mContext.toClipboard("hhy", it.wxNumber)
                    ToastUtils.show("已复制")
                }
            }
        }
        // Tapping does nothing unless both coordinates are positive, so zero defaults never open
        // the map; the address passed is the displayed text, which may be the province and city
        // fallback.
        mTvAddress.clickWithTrigger {
            mFosterDetail?.let {
                if (it.lon > 0.0 && it.lat > 0.0) {
                    startBrotherFragment(
                        RouterHelper.getFragmentWithParams(
                            "/map/LocationFragment",
                            "extra_lon" to it.lon,
                            "extra_lat" to it.lat,
                            "extra_address" to mTvAddress.text.toString()
                        ) as ISupportFragment
                    )
                }
            }
        }
        // Opens the publisher's profile with the STANDARD launch mode.
        mUserLayout.clickWithTrigger {
            mFosterDetail?.let {
                startBrotherFragment(
                    RouterHelper.getFragmentWithParams(
                        "/account/user/UserFragment",
                        "extra_user_id" to it.userId
                    ) as ISupportFragment,
                    ISupportFragment.STANDARD
                )
            }
        }
        // Opens the adoption feedback list for this entry in read-only mode.
        mTvAdoptFeedback.clickWithTrigger {
            mFosterDetail?.let {
                startBrotherFragment(
                    RouterHelper.getFragmentWithParams(
                        "/feedback/AdoptFeedbackListFragment",
                        "extra_adopt_id" to it.tableId,
                        "extra_read_only" to true
                    ) as ISupportFragment
                )
            }
        }
    }

    override fun getTitleBar(): TitleBar? = mTitleBar

    /**
     * Presenter callback; everything shown on the page is derived from this one item.
     */
    override fun obtainFosterDetailSuccess(fosterDetail: CatServiceItem) {
        refreshUI(fosterDetail)
    }

    private fun startCommentLoading() {
        mLoadingGroup?.visible()
        mTvExpandComment?.gone(false)
        mProgressBar?.show()
    }

    private fun hideCommentLoading() {
        mTvExpandComment?.visible()
        mLoadingGroup?.gone()
        mProgressBar?.hide()
    }

    /**
     * Hides the divider, the expand link and the loading group together once the comment list
     * reports there are no more pages.
     */
    private fun noMoreComment() {
        mBottomDivider?.gone()
        mTvExpandComment?.gone()
        mLoadingGroup?.gone()
    }

    /** 请求宠物服务详情 */
    private fun obtainFosterDetail() {
        // The type is assigned to the comment list before its comment service is taken and passed
        // to the presenter along with type and id.
        mRvCommentList.type = mType
        mPresenter.obtainFosterDetail(mType, mTableId, mRvCommentList.getCommentService())
    }

    @SuppressLint("ResourceType")
    private fun refreshUI(fosterDetail: CatServiceItem) {
        // Stored first so that refreshCollectionUI and refreshAdoptStateUI below read the new
        // item.
        mFosterDetail = fosterDetail
        refreshCollectionUI()
        // attachType 1 selects the horizontal photo list; any other value is treated as video.
        val isPhoto = fosterDetail.attachType == 1
        val attachList = fosterDetail.attachList
        // A null or empty attachment list hides the whole media area and skips the title bar
        // scroll setup below.
        if (attachList.isNullOrEmpty()) {
            mTopShadow.gone()
            mPhotoGroup.gone()
            mVideoGroup.gone()
        } else {
            mTopShadow.visible()
            // 计算媒体显示宽高
            val coverW = fosterDetail.coverWidth.toInt()
            val coverH = fosterDetail.coverHeight.toInt()
            val width = statusLayout.width
            val height = view?.height ?: getScreenHeight(mContext)
            // Cover size is fitted against the container width and the fragment height, falling
            // back to screen height when the view is null; the result is read as [width, height].
            val size = clampSize(coverW, coverH, width, height)
            // The title bar fade uses the title bar height as its scroll distance, and is
            // installed only when there are attachments.
            onMovingHeader(mTitleBar.height)
            if (isPhoto) {
                mRvPhotoList.visible()
                mVideoGroup.gone()
                // 横向图片列表
                mRvPhotoList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                mRvPhotoList.clearRvFocus()
                val mediaItemAdapter = PublishMediaItemAdapter().apply {
                    setViewSize(size)
                }
                mRvPhotoList.adapter = mediaItemAdapter
                mediaItemAdapter.setNewData(attachList)
                // A single image hides the indicator; otherwise it starts at position 1, and
                // paging to index 1 of 3 sets it from formatRatio(2, 3).
                if (attachList.size == 1) {
                    mTvIndexIndicator.gone()
                } else {
                    mTvIndexIndicator.visible()
                    mRvPhotoList.addOnPageChangedListener { _, newPosition ->
                        mTvIndexIndicator.text = formatRatio(newPosition + 1, attachList.size)
                    }
                    mTvIndexIndicator.text = formatRatio(1, attachList.size)
                }
                // The viewer receives every image of the entry, the tapped position and the
                // watermark.
                mediaItemAdapter.setOnItemClickListener { adapter, view, position ->
                    startBrotherFragment(
                        RouterHelper.getFragmentWithParams(
                            "/account/common/ImageViewerFragment",
                            "extra_images" to fosterDetail.getImages(),
                            "extra_position" to position,
                            "extra_watermark" to fosterDetail.getWatermark()
                        ) as ISupportFragment
                    )
                }
            } else {
                mRvPhotoList.gone()
                mTvIndexIndicator.gone()
                mVideoGroup.visible()
                // Only the cover is sized and loaded here; tapping it plays the first attachment's
                // URL.
                mIvVideoCover.setSize(size[0], size[1])
                // 设置封面
                ImageLoader.load(mIvVideoCover, fosterDetail.coverUrl)
                mIvVideoCover.clickWithTrigger {
                    startBrotherFragment(RouterHelper.getFragmentWithParams("/discover/VideoPlayerFragment", "extra_url" to attachList[0].getAttachUrl()) as ISupportFragment)
                }
            }
        }
        mTvCatName.text = fosterDetail.petName
        mTvIntro.text = fosterDetail.intro
        // 性别
        mGenderView.text = getSimplePetGender(fosterDetail.gender)
        // Gender 1 picks the first icon and colors; any other value, including unknown ones, gets
        // the second set.
        mGenderView.drawable(if (fosterDetail.gender == 1)
            R.drawable.ic_gender_gg
        else
            R.drawable.ic_gender_mm, drawablePadding = 4)
        mGenderView.setTextColor(Color.parseColor(if (fosterDetail.gender == 1) "#82c5ff" else "#eba1c1"))
        mGenderView.background = DrawableCreator.Builder()
            .setSolidColor(Color.parseColor(if (fosterDetail.gender == 1) "#1a82c5ff" else "#1aeba1c1"))
            .setCornersRadius(AutoSizeUtils.dp2px(mContext, 10f).toFloat())
            .build()
        // 年龄
        mAgeView.text = getPetAgeStr(fosterDetail.ageYear, fosterDetail.ageMonth)
        mVarietiesView.text = fosterDetail.varietiesName
        // Immunity and sterilization badges are shown only for the value 2.
        if (fosterDetail.immunity == 2) {
            mImmunityView.visible()
        } else {
            mImmunityView.gone()
        }
        if (fosterDetail.sterilization == 2) {
            mSterilizationView.visible()
        } else {
            mSterilizationView.gone()
        }
        // 地址，为空时显示省市
        mTvAddress.text = if (fosterDetail.address.isNotNullOrEmpty()) fosterDetail.address else fosterDetail.province + fosterDetail.city

        ImageLoader.loadHead(mIvHead, fosterDetail.headUrl)
        mTvName.text = fosterDetail.nickName
        mIvMedal.setImageResource(MedalHelper.getMedalIcon(fosterDetail.gradeId))
        // 实名认证
        if (fosterDetail.isAuth.isTrue()) {
            mTvVerified.visible()
            mIvVerified.visible()
        } else {
            mTvVerified.gone()
            mIvVerified.gone()
        }
        mTvUpdateTime.text = DateFormatter.formatTime(fosterDetail.createTime)
        // Adoption state depends on mFosterDetail, which is already set at this point.
        refreshAdoptStateUI()

        // 设置评论
        mRvCommentList.attachFragment(this)
        // The comment list is bound to this entry's id, widened to Long, and to the publisher's
        // user id.
        mRvCommentList.init(
            fosterDetail.tableId.toLong(),
            fosterDetail.userId
        )
        mRvCommentList.onLoadingStart {
            startCommentLoading()
        }
        mRvCommentList.onLoadingComplete {
            hideCommentLoading()
        }
        mRvCommentList.onNoMoreComment {
            noMoreComment()
        }
        mRvCommentList.onAddCommentSuccess {
            // After a comment is added, scrolls so the comment heading sits just below the title
            // bar.
            mScrollView.smoothScrollTo(0, mTvComment.top - mTitleBar.height)
        }
        // When the detail response carries comments they are shown at once as the first page;
        // otherwise none are loaded here.
        fosterDetail.commentList?.let {
            hideCommentLoading()
            mRvCommentList.obtainCommentListSuccess(it, true)
        }
    }

    /**
     * Progress above 0.3 switches to dark status bar text, so 0.5 turns it on; progress of 1.0 or
     * more hides the floating apply button, but only while mTvApplyAdopt is visible.
     */
    private fun onMovingHeader(headerHeight: Int) {
        mScrollView.setOnScrollChangeListener(MyOnScrollChangeListener(headerHeight).apply {
            setOnScrollProgressListener {
                mTitleBar?.apply {
                    mSupportStatusBarDarkFont = it > 0.3
                    initImmersionBar()
                    setScrollProgress(it)
                    if (mTvApplyAdopt.isVisible()) {
                        mApplyAdoptButton?.setGone(it >= 1.0f)
                    }
                }
            }
        })
    }

    private fun refreshCollectionUI() {
        // With no entry loaded the page shows the uncollected state.
        val collection = mFosterDetail?.hasCollect() ?: false
        mIvCollection.isSelected = collection
        mTvCollection.text = if (collection) "已收藏" else "收藏"
    }

    /** 刷新领养状态UI */
    fun refreshAdoptStateUI() {
        // Branches are checked in order: status other than 1, then adoptSuccess 1 split by whether
        // the current user is the adopter, then the current user as publisher, then any other
        // visitor; each branch sets all six state views.
        mFosterDetail?.let {
            if (it.status != 1) {
                mTvHasCancel.visible()
                mTvAdoptFeedback.gone()
                mAdoptInfoGroup.gone()
                mAdoptInfoLayout.gone()
                mTvApplyList.gone()
                mTvApplyAdopt.gone()
            } else if (it.adoptSuccess == 1) {
                if (it.adoptUserId.isSelf()) {
                    mAdoptInfoGroup.visible()
                    mAdoptInfoLayout.visible()
                    mTvAdoptFeedback.gone()
                    mTvHasCancel.gone()
                    mTvApplyList.gone()
                    mTvApplyAdopt.gone()
                    ImageLoader.loadHead(mIvAdoptHead, it.adoptHeadUrl)
                    mTvAdoptName.text = it.adoptNickname
                    // The adopter's profile link is re-bound on every refresh with the current
                    // adoptUserId.
                    mAdoptInfoLayout.clickWithTrigger { _ ->
                        startBrotherFragment(
                            RouterHelper.getFragmentWithParams(
                                "/account/user/UserFragment",
                                "extra_user_id" to it.adoptUserId
                            ) as ISupportFragment,
                            ISupportFragment.STANDARD
                        )
                    }
                } else {
                    mTvAdoptFeedback.visible()
                    mTvHasCancel.gone()
                    mAdoptInfoGroup.gone()
                    mAdoptInfoLayout.gone()
                    mTvApplyList.gone()
                    mTvApplyAdopt.gone()
                }
            } else if (it.userId.isSelf()) {
                mTvApplyList.visible()
                mAdoptInfoGroup.gone()
                mAdoptInfoLayout.gone()
                mTvAdoptFeedback.gone()
                mTvHasCancel.gone()
                mTvApplyAdopt.gone()
            } else {
                mTvApplyAdopt.visible()
                // isAdoptApply 0 enables both apply buttons; any other value shows the applied
                // label and disables them.
                if (it.isAdoptApply == 0) {
                    mTvApplyAdopt.text = "申请领养"
                    mApplyAdoptButton.text = "申请领养"
                    mTvApplyAdopt.isEnabled = true
                    mApplyAdoptButton.isEnabled = true
                } else {
                    mTvApplyAdopt.text = "已申请"
                    mApplyAdoptButton.text = "已申请"
                    mTvApplyAdopt.isEnabled = false
                    mApplyAdoptButton.isEnabled = false
                }
                mTvApplyList.gone()
                mAdoptInfoGroup.gone()
                mAdoptInfoLayout.gone()
                mTvAdoptFeedback.gone()
                mTvHasCancel.gone()
            }
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        when {
            // A successful application is marked on the local entry and the buttons redrawn,
            // without reloading the detail.
            requestCode == mTvApplyAdopt.id && resultCode == Activity.RESULT_OK -> {
                mFosterDetail?.setApplyAdoptStatus(true)
                refreshAdoptStateUI()
            }
            // Request code 33 with data adds a comment; missing content becomes an empty string
            // while image and mentioned users may stay null.
            requestCode == 33 && resultCode == Activity.RESULT_OK && data != null -> {
                val commentContent = data.getString("extra_content", "")
                val atUserList = data.getString("extra_at_user_list", null)
                val image = data.getString("extra_image", null)
                mRvCommentList.requestAddComment(commentContent, image, atUserList)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_more -> {
                // More actions need a loaded entry; super.onMenuItemClick is still called for
                // every item afterwards.
                mFosterDetail?.let { foster ->
                    ShareHelper.showMoreActions(
                        this, foster,
                        onEdit = {
                            fosterCancelOperate(foster) {
                                ToastUtils.show("撤销成功")
                                // After a successful cancel the local status is changed, the
                                // adoption views redrawn and an operate event posted.
                                foster.setStatus(true)
                                refreshAdoptStateUI()
                                EventPoster.postOperate(BaseOperate.withCloseOpenCatServiceOperate())
                            }
                        }, onReport = {
                            startBrotherFragment(
                                RouterHelper.getFragmentWithParams(
                                    "/account/report/ReportFragment",
                                    "extra_user_id" to foster.userId,
                                    "extra_report_source" to 3
                                ) as ISupportFragment
                            )
                        }, onCloseOrOpenService = {}
                    )
                }
            }
        }
        return super.onMenuItemClick(item)
    }

    /**
     * Sharing to a user opens the message list with that user's id, head URL and the share text.
     */
    override fun onShareToUser(target: AttentionBean, shareContent: String) {
        startBrotherFragment(
            RouterHelper.getFragmentWithParams(
                "/account/message/UserMessageListFragment",
                "extra_user_id" to target.getUserId(),
                "extra_url" to target.getHeadUrl(),
                "extra_content" to shareContent
            ) as ISupportFragment
        )
    }

    /**
     * A login reloads the whole detail, which also rebuilds every section through refreshUI.
     */
    override fun receiveLoginSuccessEvent() {
        obtainFosterDetail()
    }

    override fun supportSwipeBack(): Boolean = true

    override fun getMenuRes(): Int {
        return R.menu.menu_foster_detail
    }

    /**
     * Reflects the flag last set by the scroll progress listener; false until the page has been
     * scrolled past 0.3.
     */
    override fun supportStatusBarDarkFont(): Boolean = mSupportStatusBarDarkFont

    override fun supportEventBus(): Boolean = true
}
