/*
 * Shows one levy's detail screen, with a collapsing header and two tabbed list pages, and lets the
 * user publish pictures or a video into that levy. Once the enter animation ends, the presenter is
 * asked for the levy. Its reply comes back through obtainLevyDetailSuccess, which fills the
 * header, stores mLevyData and attaches the pager. mLevyData gates every later action: the publish
 * button, the media-picker result and sharing all do nothing until it is set. After publishing or
 * an operation event, the matching list page is refreshed through IRefresh.
 */
package com.tormeto.alnenor.discover.levy.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.SlidingTabLayout
import app.ui.refresh.IRefresh
import app.util.ViewUtils
import app.util.getScreenWidth
import app.util.formatDays
import app.share.ShareHelper
import app.discover.levy.detail.LevyDetailContract
import app.discover.levy.detail.LevyDetailPresenter
import app.ui.dialog.showPublishLevyDialog
import app.reminder.ImageLoader
import app.pager.FragmentPagerItems
import app.discover.R
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.discover.FindList
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.model.picker.FileBean
import app.picker.MediaPicker
import app.router.RouterHelper
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.viewpager.FragmentPagerItemAdapter
import com.tormeto.alnenor.ui.widget.CollapsingTitleBar
import kotlinx.android.synthetic.main.discover_fragment_levy_detail.view.*
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 发现-话题详情
 */
@Route(path = "/discover/levy/LevyDetailFragment")
class LevyDetailFragment : SupportMvpFragment<LevyDetailPresenter>(), LevyDetailContract.View {

    /**
     * Falls back to -1 only when there are no arguments at all; an arguments bundle that lacks the
     * key yields Bundle.getInt's default of 0.
     */
    private val mLevyId: Int by lazy {
        arguments?.getInt("extra_levy_id") ?: -1
    }
    /**
     * Resolved lazily, so it must not be read before the view exists; its first read is in
     * refreshLevyDetail.
     */
    private val mTabs: SlidingTabLayout by lazy {
        view!!.mCollapsingTitleBar.mTabs
    }

    /**
     * Builds two pages of the same list fragment for this levy, told apart only by the flag (0 for
     * the first tab, 1 for the second). Being lazy, it is built once and reused each time
     * refreshLevyDetail reattaches it.
     */
    private val mAdapter: FragmentPagerItemAdapter by lazy {
        val pages = FragmentPagerItems.newBuilder(mContext)
            .addFragmentWithParams(
                "全部", LevyDetailListFragment::class.java,
                "extra_levy_id" to mLevyId,
                "extra_levy_detail_flag" to 0
            )
            .addFragmentWithParams(
                "精选", LevyDetailListFragment::class.java,
                "extra_levy_id" to mLevyId,
                "extra_levy_detail_flag" to 1
            )
            .build()
        FragmentPagerItemAdapter(childFragmentManager, pages)
    }

    private var mLevyData: HomeRecommendBean.LevyListBean? = null

    /**
     * Backs supportStatusBarDarkFont(), so the status bar style follows the header state instead
     * of staying fixed.
     */
    private var mSupportStatusBarDarkFont = false

    override fun initPresenter(): LevyDetailPresenter = LevyDetailPresenter(this)

    override fun initRootContainer(): Int = R.layout.discover_fragment_levy_detail

    override fun getMenuRes(): Int = R.menu.menu_levy_detail

    override fun getCollapsingTitleBar(): CollapsingTitleBar? = view!!.mCollapsingTitleBar

    override fun supportSwipeBack(): Boolean = true

    override fun supportEventBus(): Boolean = true

    override fun supportStatusBarDarkFont(): Boolean = mSupportStatusBarDarkFont

    override fun onCreateFragmentAnimator(): FragmentAnimator = CustomHorizontalAnimator()

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // Each listener sets the flag before calling initImmersionBar, because that call reads
        // supportStatusBarDarkFont(). Swapping the two steps would apply the previous state:
        // expanded gets light font, collapsed gets dark.
        view!!.mCollapsingTitleBar.addOnExpandedListener {
            mSupportStatusBarDarkFont = false
            initImmersionBar()
        }
        view!!.mCollapsingTitleBar.addOnCollapsedListener {
            mSupportStatusBarDarkFont = true
            initImmersionBar()
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        val width = getScreenWidth(mContext)
        // Sizes the cover image to the full screen width.
        ViewUtils.setWidth(view!!.mIvImg, width)
    }

    override fun initListener() {
        ViewUtils.onClick(view!!.mLevyLayout) {
            // Clicks before the detail has loaded are ignored, because both publish routes below
            // need the levy data.
            mLevyData ?: return@onClick

            showPublishLevyDialog(
                mContext, { type ->
                    //0 图文, 1 视频
                    when (type) {
                        // The picture route allows up to 9 items and uses request code 19. The
                        // video route allows exactly 1 and uses request code 21. afterMediaPicker
                        // switches on these same two codes, so they must stay in step.
                        0 -> {
                            MediaPicker.from(this)
                                .choose(1)
                                .maxCount(9)
                                .hint(
                                    mContext.getString(
                                        R.string.image_max_selectable_hint,
                                        9
                                    )
                                )
                                .startForResult(19)
                        }
                        1 -> {
                            MediaPicker.from(this)
                                .choose(2)
                                .maxCount(1)
                                .hint(
                                    mContext.getString(
                                        R.string.video_max_selectable_hint,
                                        1
                                    )
                                )
                                .startForResult(21)
                        }
                    }
                }
            )

        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)

        // Loading waits until the enter animation has ended, so the header is not filled while the
        // screen is still sliding in.
        mPresenter.getLevyDetail(mLevyId)
    }

    override fun obtainLevyDetailSuccess(levyData: HomeRecommendBean.LevyListBean) {
        refreshLevyDetail(levyData)
    }

    override fun afterMediaPicker(
        requestCode: Int,
        data: Bundle,
        selectedItems: ArrayList<FileBean>
    ) {
        // A picker result that arrives before the levy has loaded is dropped.
        val levyData = mLevyData ?: return
        when (requestCode) {
            // For pictures, the whole result bundle is forwarded. For videos, only the first
            // selected file is sent, which relies on the picker having been capped at one item.
            19 -> {
                //发布图文
                startBrotherFragment(
                    RouterHelper.getFragmentWithParams(
                        "/discover/publish/PublishPictureFragment",
                        "extra_media_items" to data,
                        "extra_select_levy" to levyData
                    ) as ISupportFragment
                )
            }
            21 -> {
                //发布视频
                startBrotherFragment(
                    RouterHelper.getFragmentWithParams(
                        "/discover/publish/PublishVideoFragment",
                        "extra_video_item" to selectedItems[0],
                        "extra_select_levy" to levyData
                    ) as ISupportFragment
                )
            }
        }
    }

    override fun afterPublish(publishType: Int) {
        // After publishing, the view jumps to the first tab and expands the header, so the
        // refreshed list appears at its top.
        view!!.mVpContent.currentItem = 0

        view!!.mCollapsingTitleBar.setExpanded(true)

        // Refreshes only the first page, and only when that page exists and implements IRefresh.
        val contentFragment = mAdapter.getPage(0)

        if (contentFragment != null && contentFragment is IRefresh) {
            contentFragment.refresh()
        }
    }

    /************************************* LevyDetail 刷新 *************************************/

    @SuppressLint("SetTextI18n")
    private fun refreshLevyDetail(levyData: HomeRecommendBean.LevyListBean) {
        mLevyData = levyData

        // Shows the publish area only now, which matches the mLevyData check in the click handler.
        ViewUtils.show(view!!.mLevyLayout)

        ImageLoader.load(view!!.mIvImg, levyData.coverImg.orEmpty())

        view!!.mCollapsingTitleBar.setTitle(levyData.title.orEmpty())

        view!!.mTvTitle.text = levyData.title.orEmpty()

        // The participant count is appended with a fixed suffix; the SetTextI18n suppression
        // covers this concatenation.
        view!!.mTvCount.text = "${levyData.participateNum}人参与"

        view!!.mTvContent.text = levyData.levyContent

        // Only type 2 shows the end-time group. For example, secondDiff 0 or below leaves the
        // end-time text empty, while a positive value is formatted with formatDays and given a
        // suffix.
        when (levyData.levyType) {
            //话题类型，2活动
            2 -> {
                ViewUtils.show(view!!.mLevyGroup)

                view!!.mTvLevyEndTime.text =
                    if (levyData.secondDiff > 0L) "${formatDays(levyData.secondDiff)}天后结束" else ""
            }
            else -> {
                ViewUtils.setVisible(view!!.mLevyGroup)
            }
        }

        // Assigning the adapter on every successful load reuses the single lazy instance; the tab
        // strip is then rebound to the pager.
        view!!.mVpContent.adapter = mAdapter

        mTabs.setViewPager(view!!.mVpContent)
    }

    /************************************* 消息 *************************************/

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_share -> {
                // Sharing starts only once the levy is loaded, and the click is passed to super in
                // every case.
                mLevyData?.let {
                    ShareHelper.shareLevy(this, it)
                }
            }
        }
        return super.onMenuItemClick(item)
    }

    override fun onShareToUser(target: AttentionBean, shareContent: String) {
        // Opens a message thread with the chosen user and passes the share text on as the content.
        startBrotherFragment(
            RouterHelper.getFragmentWithParams(
                "/account/message/UserMessageListFragment",
                "extra_user_id" to target.userId,
                "extra_url" to target.headUrl,
                "extra_content" to shareContent
            ) as ISupportFragment
        )
    }

    override fun afterBaseOperate(baseOperate: BaseOperate) {
        when (baseOperate.operateType) {
            // For operation type 3, the page currently shown is refreshed with refresh(false),
            // rather than always the first page as afterPublish does.
            3 -> {
                val baseIndexFragment = mAdapter.getPage(view!!.mVpContent.currentItem)
                if (baseIndexFragment != null && baseIndexFragment is IRefresh) {
                    baseIndexFragment.refresh(false)
                }
            }
        }
    }

    /************************************* 预留接口 *************************************/

    override fun obtainAllLevyDetailListSuccess(
        levyDetailList: FindList,
        isRefresh: Boolean
    ) {
    }

    /**
     * The view contract requires both list callbacks, but this fragment does nothing with them.
     */
    override fun obtainFeaturedLevyDetailListSuccess(levyDetailList: FindList) {
    }
}
