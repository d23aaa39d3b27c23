/*
 * Shows the details of one service record. When the enter animation ends, the fragment asks the
 * presenter for the detail using the type and id taken from its arguments. The presenter answers
 * through obtainCatServiceDetailSuccess, which stores the item in mCatServiceItem and fills every
 * view in refreshUI. Click handlers and menu actions read that stored item, so they do nothing
 * until the detail has arrived. refreshUI also wires the comment list, whose loading callbacks
 * toggle the expand link and spinner, and a scroll listener that fades the title bar and switches
 * the status bar font.
 */
package com.tormeto.alnenor.cs

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.cs.publish.AlbumSelectFragment
import com.tormeto.alnenor.cs.publish.PublishCatServiceFragment
import app.util.MyOnScrollChangeListener
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.tormeto.alnenor.model.mine.ServiceContent
import com.tormeto.alnenor.ui.base.BaseLoadingFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import app.util.DateFormatter
import app.util.clampSize
import app.util.colorSizeSpan
import app.util.loadColor
import app.util.getWatermark
import app.util.instantiateFragment
import app.util.toClipboard
import app.util.isNotNullOrEmpty
import app.util.isTrue
import app.util.show
import app.util.hide
import app.util.setVisible
import app.util.setSize
import app.util.onClick
import app.reminder.ImageLoader
import app.reminder.MedalHelper
import app.reminder.convertToCatService
import app.reminder.addOtherServices
import app.login.runIfLoggedIn
import app.attention.api.catServiceCollectOperate
import app.attention.api.catServiceOpenOrCloseOperate
import app.router.RouterHelper
import app.event.EventPoster
import app.lib.util.JsonUtils
import app.share.ShareHelper
import app.support.CatServiceContract
import app.support.CatServicePresenter
import kotlinx.android.synthetic.main.cs_fragment_cat_service_detail.*
import me.yokeyword.fragmentation.ISupportFragment

/**
 * Opened by route path, and reads the integer arguments extra_service_type (defaults to 2 when
 * absent) and extra_service_id (defaults to 0).
 */
@Route(path = "/cs/CatServiceDetailFragment")
class CatServiceDetailFragment : BaseLoadingFragment<CatServicePresenter>(), CatServiceContract.View {

    // 服务类别(默认为2)
    private val mType by lazy { arguments?.getInt("extra_service_type", 2) ?: 2 }
    // 服务id
    private val mTableId by lazy { arguments?.getInt("extra_service_id") ?: 0 }
    /**
     * Null until the detail request succeeds. Every click handler and the more-menu guard on it,
     * so taps before loading have no effect. It is replaced on each refreshUI, including the
     * reload after a publish.
     */
    private var mCatServiceItem: CatServiceItem? = null

    override fun supportSwipeBack(): Boolean = true

    override fun initRootContainer(): Int = R.layout.cs_fragment_cat_service_detail

    override fun getMenuRes(): Int = R.menu.menu_cat_service_detail

    override fun getTitleBar(): TitleBar? = mTitleBar

    override fun supportEventBus(): Boolean = true

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        // Load-more on the list is switched off, so further comments are fetched only through the
        // mTvExpandComment link.
        mRvCommentList.isLoadMoreEnabled = false
    }

    /**
     * Registered in refreshUI as the list's load-complete callback, and also called when the
     * detail already carries comments.
     */
    private fun hideCommentLoading() {
        mTvExpandComment?.show()
        mLoadingGroup?.hide()
        mProgressBar?.hide()
    }

    /**
     * Registered as the list's load-start callback. It swaps the expand link for the progress bar
     * while a batch is requested.
     */
    private fun startCommentLoading() {
        mLoadingGroup?.show()
        mTvExpandComment?.hide(false)
        mProgressBar?.show()
    }

    /**
     * Registered as the list's no-more callback. It hides the divider and the expand link, so the
     * user can't request another batch.
     */
    private fun noMoreComment() {
        mBottomDivider?.hide()
        mTvExpandComment?.hide()
        mLoadingGroup?.hide()
    }

    override fun initPresenter(): CatServicePresenter = CatServicePresenter(this)

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The detail request starts only after the transition finishes.
        obtainCatServiceDetail()
    }

    private fun obtainCatServiceDetail() {
        // The list's type is set before its comment service is handed to the presenter together
        // with type and id. afterCatServicePublish reuses this method to reload.
        mRvCommentList.type = mType
        mPresenter.obtainCatServiceDetail(mType, mTableId, mRvCommentList.getCommentService())
    }

    override fun initListener() {
        // The picture and video entries open the same read-only album screen with the full
        // attachList. They differ only in extra_position, 0 here and 1 for videos.
        mTvPicture.onClick {
            mCatServiceItem?.attachList?.let {
                val fragmentName = AlbumSelectFragment::class.java.getName()
                val fragment = mContext.instantiateFragment<ISupportFragment>(fragmentName,
                        "extra_media_items" to it, "extra_position" to 0, "extra_read_only" to true)
                startBrotherFragment(fragment)
            }
        }
        mTvVideo.onClick {
            mCatServiceItem?.attachList?.let {
                val fragmentName = AlbumSelectFragment::class.java.getName()

                val fragment = mContext.instantiateFragment<ISupportFragment>(fragmentName,
                        "extra_media_items" to it, "extra_position" to 1, "extra_read_only" to true)
                startBrotherFragment(fragment)
            }
        }
        mTvAddComment.onClick {
            runIfLoggedIn {
                // Only runs for a logged-in user, and opens the comment input with no reply target
                // arguments.
                mRvCommentList.showSoftInput(null, null)
            }
        }
        // 加载更多评论
        mTvExpandComment.onClick {
            // Requests the next batch from the comment list. The loading callbacks registered in
            // refreshUI then switch between spinner, expand link and the no-more state.
            mRvCommentList.obtainCommentList(false)
        }
        // The first callback marks the item collected and the second marks it not collected. Both
        // change the stored item in place and then redraw the icon and label from it.
        mLlCollection.onClick {
            runIfLoggedIn {
                mCatServiceItem?.let {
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
        mLlWeChat.onClick {
            runIfLoggedIn {
                mCatServiceItem?.let {
                    // Needs login. Copies the item's wxNumber to the clipboard and confirms with a
                    // toast.
                    mContext.toClipboard("hhy", it.wxNumber)
                    ToastUtils.show("已复制")
                }
            }
        }
        mTvAddress.onClick {
            mCatServiceItem?.let { it ->
                val lon = it.lon
                val lat = it.lat
                // The map opens only when both coordinates are positive. With lon 0, for example,
                // the tap does nothing. The address passed along is whatever text refreshUI wrote
                // into mTvAddress.
                if (lon > 0 && lat > 0) {
                    val address = mTvAddress.text.toString()
                    val fragment = RouterHelper.getFragmentWithParams("/map/LocationFragment",
                            "extra_lon" to lon,
                            "extra_lat" to lat,
                            "extra_address" to address)
                    startBrotherFragment(fragment as ISupportFragment)
                }
            }
        }
        // 跳转到用户页面
        mUserLayout.onClick {
            mCatServiceItem?.let { it ->
                val fragment = RouterHelper.getFragmentWithParams("/account/user/UserFragment",
                        "extra_user_id" to it.userId)
                startBrotherFragment(fragment as ISupportFragment, 0)
            }
        }
    }

    /**
     * Required by the contract. This screen shows a single item, so the method body is empty.
     */
    override fun obtainCatServiceListSuccess(catServiceList: List<CatServiceItem>, isRefresh: Boolean) {
    }

    override fun obtainCatServiceDetailSuccess(catServiceItem: CatServiceItem) {
        refreshUI(catServiceItem)
    }

    /**
     * The listener reports a progress value. Above 0.3 the status bar switches to dark font and
     * initImmersionBar re-applies it, because supportStatusBarDarkFont reads the field. For
     * progress 0.5 the font is dark and the title bar alpha is 0.5.
     */
    private fun onMovingHeader(headerHeight: Int) {
        val scrollListener = MyOnScrollChangeListener(headerHeight)
        scrollListener.setOnScrollProgressListener {
            mTitleBar?.let { tb ->
                mSupportStatusBarDarkFont = it > 0.3
                initImmersionBar()
                tb.updateAlpha(it)
            }
        }
        mScrollView.setOnScrollChangeListener(scrollListener)
    }

    /**
     * Rebuilds the whole screen from one item. Each optional section below is shown only when its
     * source value is non-empty and is hidden otherwise, so a refresh also clears sections that no
     * longer have data.
     */
    private fun refreshUI(catServiceItem: CatServiceItem) {
        this.mCatServiceItem = catServiceItem

        // 刷新收藏UI
        refreshCollectionUI()
        mTopShadow.show()
        // 头部高度
        val screenWidth = statusLayout.width
        val screenHeight = statusLayout.height
        // The cover's own width and height, converted to Int, are clamped against the bounds of
        // statusLayout. Element 0 of the result is the width and element 1 the height.
        val headerSize = clampSize(catServiceItem.coverWidth.toInt(),
                catServiceItem.coverHeight.toInt(), screenWidth, screenHeight)
        mIvImg.setSize(headerSize[0], headerSize[1])
        val titleBarHeight = mTitleBar.height
        // The title bar height is the scroll distance over which progress is computed. A new
        // listener is set on every refresh, replacing the previous one.
        onMovingHeader(titleBarHeight)

        ImageLoader.load(mIvImg, catServiceItem.coverUrl)
        // The viewer receives a one-element array holding the cover URL, plus the item's
        // watermark.
        mIvImg.onClick {
            val fragment = RouterHelper.getFragmentWithParams("/account/common/ImageViewerFragment",
                    "extra_images" to arrayOf(catServiceItem.coverUrl),
                    "extra_watermark" to catServiceItem.getWatermark())
            startBrotherFragment(fragment as ISupportFragment)
        }

        // 如果没有相册和视频
        if (catServiceItem.imageCount <= 0 && catServiceItem.videoCount <= 0) {
            mAttachLayout.hide()
        } else {
            mAttachLayout.show()

            if (catServiceItem.imageCount > 0) {
                mTvPicture.show()
            } else {
                mTvPicture.hide()
            }
            if (catServiceItem.videoCount > 0) {
                mTvVideo.show()
            } else {
                mTvVideo.hide()
            }
            mTvPicture.text = catServiceItem.imageCount.toString()
            mTvVideo.text = catServiceItem.videoCount.toString()
        }

        // 服务价格
        val servicePriceAvailable = if (catServiceItem.servicePrice.isNotNullOrEmpty()) {
            // Type 2 uses the per-times unit and every other type uses the per-night unit. The
            // span range runs from the price length to the end, which covers only the appended
            // unit. For "100" followed by a 4-character unit, the range is 3..7, drawn in gray at
            // half size.
            val unit: String = when (catServiceItem.type) {
                2 -> mContext.getString(R.string.yuan_times_unit)
                else -> mContext.getString(R.string.yuan_night_unit)
            }
            val servicePrice = catServiceItem.servicePrice + unit
            mTvServicePrice.colorSizeSpan(servicePrice,
                    catServiceItem.servicePrice.length..servicePrice.length,
                    mContext.loadColor(R.color.colorGray333), 0.5f)
            true
        } else {
            false
        }
        mTvServicePrice.setVisible(servicePriceAvailable)

        mTvServiceName.text = catServiceItem.serviceName
        mTvDescription.text = catServiceItem.description
        // The full address is used when both address and houseNumber are non-empty. Otherwise the
        // text falls back to province plus city, and that same text is what the map screen
        // receives.
        mTvAddress.text = if (catServiceItem.address.isNotNullOrEmpty() &&
                catServiceItem.houseNumber.isNotNullOrEmpty()) {
            "${catServiceItem.address}${catServiceItem.houseNumber}"
        } else {
            "${catServiceItem.province}${catServiceItem.city}"
        }
        ImageLoader.loadAvatar(mIvHead, catServiceItem.headUrl)
        mTvName.text = catServiceItem.nickName
        mIvMedal.setImageResource(MedalHelper.getMedalIcon(catServiceItem.gradeId))
        // 如果是认证用户
        if (catServiceItem.isAuth.isTrue()) {
            mTvVerified.show()
            mIvVerified.show()
        } else {
            mTvVerified.hide()
            mIvVerified.hide()
        }
        mTvUpdateTime.text = DateFormatter.formatTime((catServiceItem.createTime))

        // Falls back to priceDesc when serviceContent is empty. The group is hidden only when both
        // are empty.
        val serviceContent = when {
            catServiceItem.serviceContent.isNotNullOrEmpty() -> catServiceItem.serviceContent
            else -> catServiceItem.priceDesc
        }
        val isContentVisible = if (serviceContent.isNotNullOrEmpty()) {
            mTvServiceContent.text = serviceContent
            true
        } else {
            false
        }
        mServiceContentGroup.setVisible(isContentVisible)

        // 其他服务类型
        val otherServices = JsonUtils.fromJson(catServiceItem.serviceOther, ServiceContent.OtherServices::class.java)
        // Visibility depends only on the JSON parse returning non-null, not on how many entries
        // its list holds.
        val isOtherServicesAvailable = if (otherServices != null) {
            mLlOtherServices.addOtherServices(otherServices.list)
            true
        } else {
            false
        }
        mOtherServicesGroup.setVisible(isOtherServicesAvailable)

        // 特殊服务
        val specialAvailable = if (catServiceItem.special.isNotNullOrEmpty()) {
            mTvSpecialService.text = catServiceItem.special
            true
        } else {
            false
        }
        mSpecialGroup.setVisible(specialAvailable)

        // 服务时间
        val businessAvailable = if (catServiceItem.businessHours.isNotNullOrEmpty()) {
            mTvBusinessHours.text = catServiceItem.businessHours
            true
        } else {
            false
        }
        mBusinessHoursGroup.setVisible(businessAvailable)
        val remarkAvailable = if (catServiceItem.remark.isNotNullOrEmpty()) {
            mTvRemark.text = catServiceItem.remark
            true
        } else {
            false
        }
        mRemarkGroup.setVisible(remarkAvailable)

        // The comment list is bound to this fragment and to the item's tableId and userId. Its
        // callbacks are registered again on every refresh.
        mRvCommentList.attachFragment(this)
        mRvCommentList.init(catServiceItem.tableId.toLong(), catServiceItem.userId)
        // 评论列表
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
            // After a comment is added, the view scrolls so the comment header sits just below the
            // title bar. The target y is mTvComment.top minus the title bar height.
            mScrollView.smoothScrollTo(0, mTvComment.top - mTitleBar.height)
        }
        // When the detail already includes comments, they are shown as the first page (true)
        // without another request.
        catServiceItem.commentList?.let {
            hideCommentLoading()
            mRvCommentList.obtainCommentListSuccess(it, true)
        }
    }

    private fun refreshCollectionUI() {
        // A missing item counts as not collected.
        val isCollected = mCatServiceItem?.hasCollect() ?: false
        mIvCollection.isSelected = isCollected
        mTvCollection.text = if (isCollected) "已收藏" else "收藏"
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Three callbacks are handed to ShareHelper in this order: edit, which opens the publish
        // screen in edit mode with the converted item; report, which opens the report screen with
        // source 3; and open/close. In the open/close operation the first callback sets status
        // true with the closed toast, the second sets it false with the opened toast, and both
        // post the same operate event.
        if (item?.itemId == R.id.action_more) {
            mCatServiceItem?.let { catService ->
                ShareHelper.showMoreActions(this, catService, {
                    startBrotherFragment(mContext.instantiateFragment(PublishCatServiceFragment::class.java.getName(),
                            "extra_edit_mode" to true, "extra_cat_service" to catService.convertToCatService()))
                }, {
                    val fragment = RouterHelper.getFragmentWithParams("/account/report/ReportFragment",
                            "extra_user_id" to catService.userId, "extra_report_source" to 3)
                    startBrotherFragment(fragment as ISupportFragment)
                }, {
                    catServiceOpenOrCloseOperate(catService, {
                        catService.setStatus(true)
                        ToastUtils.show("服务关闭成功")

                        EventPoster.postOperate(BaseOperate.withCloseOpenCatServiceOperate())
                    }, {
                        catService.setStatus(false)
                        ToastUtils.show("服务开启成功")

                        EventPoster.postOperate(BaseOperate.withCloseOpenCatServiceOperate())
                    })
                })
            }
        }
        // The parent handler runs for every menu item, including action_more.
        return super.onMenuItemClick(item)
    }

    /**
     * Scrolls back to the top and reloads the detail, which runs refreshUI again with the edited
     * item.
     */
    override fun afterCatServicePublish() {
        mScrollView.fullScroll(View.FOCUS_UP)
        obtainCatServiceDetail()
    }

    override fun onShareToUser(target: AttentionBean, shareContent: String) {
        val fragment = RouterHelper.getFragmentWithParams("/account/message/UserMessageListFragment",
                "extra_user_id" to target.userId, "extra_url" to target.headUrl, "extra_content" to shareContent)
        startBrotherFragment(fragment as ISupportFragment)
    }

    /**
     * Read by supportStatusBarDarkFont and changed only by the scroll listener.
     */
    private var mSupportStatusBarDarkFont: Boolean = false

    override fun supportStatusBarDarkFont(): Boolean = mSupportStatusBarDarkFont

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)

        // Only result code OK for request 33 is handled. The content defaults to an empty string,
        // while the at-user list and image may be null. All three go to requestAddComment.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val content = it.getString("extra_content", "")
                val atUserList = it.getString("extra_at_user_list", null)
                val imageUrl = it.getString("extra_image", null)
                mRvCommentList.requestAddComment(content, imageUrl, atUserList)
            }
        }
    }
}
