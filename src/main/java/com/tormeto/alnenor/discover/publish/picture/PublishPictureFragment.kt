/*
 * Lets the user page through the selected pictures, crop them or add labels, then hands the edited
 * items to the publish screen. Routing arguments are injected in initView, which must run before
 * the lazy lists are first read when onLazyInitView builds the pager. Each page is a
 * PublishPicturePreviewFragment. The crop and label buttons act on the current page. A crop result
 * comes back through onFragmentResult under request code 20, and confirm gathers every page's
 * item.
 */
package com.tormeto.alnenor.discover.publish.picture

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import app.util.MyOnPageChangeListener
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.model.picker.CropResult
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.model.publish.PublishMediaItem
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.viewpager.FragmentPagerItemAdapter
import com.tormeto.alnenor.ui.widget.TitleBar
import app.discover.R
import app.pager.FragmentPagerItems
import app.router.RouterHelper
import app.ui.dialog.showDialog
import app.util.click
import app.util.formatRatio
import app.util.getStatusBarHeight
import app.util.hide
import app.util.fastShow
import kotlinx.android.synthetic.main.discover_fragment_publish_picture.*
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/discover/publish/PublishPictureFragment")
class PublishPictureFragment : SupportFragment() {

    /**
     * Filled from the arguments by the injector; holds both the fresh selection and any items that
     * were already edited.
     */
    @Autowired(name = "extra_media_items")
    @JvmField
    var mBundle: Bundle? = null

    /**
     * Page shown first; it also sets the initial title.
     */
    @Autowired(name = "extra_initial_index")
    @JvmField
    var mInitialIndex = 0

    private val mLevyData: HomeRecommendBean.LevyListBean? by lazy { arguments?.getParcelable<HomeRecommendBean.LevyListBean>("extra_select_levy") }

    /**
     * The pager gets one page per entry, so this list sets the page count and order; a null
     * mBundle gives an empty list.
     */
    private val mMediaItems: ArrayList<FileBean> by lazy {
        val result = ArrayList<FileBean>()
        mBundle?.apply {
            val tempResult: ArrayList<FileBean>? = getParcelableArrayList("extra_result_selected_items")
            // Without a fresh selection, fall back to the media of the already edited items
            if (tempResult != null) result.addAll(tempResult) else {
                mPublishMediaItems.forEach { it.mediaItem?.apply { result.add(this) } }
            }
        }
        result
    }

    /**
     * Already edited items, each with its crop result and label; empty when the key or the bundle
     * is missing.
     */
    private val mPublishMediaItems: ArrayList<PublishMediaItem> by lazy {
        val list = ArrayList<PublishMediaItem>()
        mBundle?.apply {
            getParcelableArrayList<PublishMediaItem>("extra_image_info")?.apply { list.addAll(this) }
        }
        list
    }

    /**
     * Crop result and label are passed only when both lists have the same length, and are then
     * matched by index; for example, 3 selected pictures with 2 edited items gives every page null
     * for both.
     */
    private val mAdapter: FragmentPagerItemAdapter by lazy {
        FragmentPagerItemAdapter(childFragmentManager, FragmentPagerItems.newBuilder(mContext).apply {
            val adapter = this
            mMediaItems.forEachIndexed { index, fileBean ->
                adapter.addFragmentWithParams(
                    "",
                    PublishPicturePreviewFragment::class.java,
                    "extra_media_item" to fileBean,
                    "extra_crop_image_result" to if (mPublishMediaItems.size == mMediaItems.size) mPublishMediaItems[index].cropResult else null,
                    "extra_image_label" to if (mPublishMediaItems.size == mMediaItems.size) mPublishMediaItems[index].label else null
                )
            }
        }.build())
    }

    private fun initViewPager() {
        mVpContent.adapter = mAdapter
        // Keeps every page alive, so that confirm and getPage can still reach pages that are off
        // screen.
        mVpContent.offscreenPageLimit = mAdapter.count - 1
        // The title uses the 1-based position; selecting index 1 of 3 items calls formatRatio(2,
        // 3).
        mVpContent.addOnPageChangeListener(MyOnPageChangeListener().apply { setOnPageSelected { mTitleBar.setTitle(formatRatio(it + 1, mMediaItems.size)) } })
        mVpContent.currentItem = mInitialIndex
        mTitleBar.setTitle(formatRatio(mInitialIndex + 1, mMediaItems.size))
    }

    /**
     * Returns null when the current page is not created yet or is not a preview fragment, and
     * callers then do nothing.
     */
    fun getCurrentPreviewFragment(): PublishPicturePreviewFragment? {
        with(mAdapter) { return getPage(mVpContent.currentItem) as? PublishPicturePreviewFragment }
    }

    /**
     * Pages whose preview returns no item are left out, so the list can be shorter than the page
     * count.
     */
    private fun confirm() {
        val publishMediaItems = ArrayList<PublishMediaItem>()
        repeat(mAdapter.count) { index ->
            (mAdapter.getPage(index) as? PublishPicturePreviewFragment)?.getPublishMediaItem()?.run { publishMediaItems.add(this) }
        }
        // Removes this screen from the stack before starting the publish screen as a sibling.
        pop()
        startBrotherFragment(
            RouterHelper.getFragmentWithParams(
                "/discover/publish/PublishFragment",
                "extra_publish_media" to 0,
                "extra_publish_medias" to publishMediaItems,
                "extra_select_levy" to mLevyData
            ) as ISupportFragment
        )
    }

    override fun getMenuRes(): Int = R.menu.menu_publish_media

    override fun getTitleBar(): TitleBar? = mTitleBar

    override fun initRootContainer(): Int = R.layout.discover_fragment_publish_picture

    override fun initListener() {
        // GIFs are refused. If the page already has labels, the user must confirm first, because
        // cropping drops them. Both paths open the cropper with the image path and the current
        // crop result, under request code 20.
        mLlCrop.click {
            getCurrentPreviewFragment()?.apply {
                if (isGif()) { fastShow("gif图片暂不支持裁剪") } else {
                    if (hasLabel()) {
                        showDialog(context = this@PublishPictureFragment.mContext, content = "裁剪后，已添加的标签将被删除，是否继续？", onConfirm = {
                            it.dismiss()
                            this@PublishPictureFragment.startBrotherFragmentForResult(
                                RouterHelper.getFragmentWithParams(
                                    "/clip/ImageCropFragment",
                                    "extra_crop_image_path" to getImagePath(),
                                    "extra_crop_image_result" to getCropResult()
                                ) as ISupportFragment, 20
                            )
                        })
                    } else {
                        this@PublishPictureFragment.startBrotherFragmentForResult(
                            RouterHelper.getFragmentWithParams(
                                "/clip/ImageCropFragment",
                                "extra_crop_image_path" to getImagePath(),
                                "extra_crop_image_result" to getCropResult()
                            ) as ISupportFragment, 20
                        )
                    }
                }
            }
        }
        mLlLabel.click {
            getCurrentPreviewFragment()?.apply {
                // Adds a label with fixed placeholder text to the current page.
                addLabel("点击编辑标签")
            }
        }
        mTvConfirm.click { confirm() }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Must come before the pager is built, because the lazy lists read mBundle and the pager
        // reads mInitialIndex.
        RouterHelper.injectFragment(this)
        mFakeStatusBar.setGuidelineBegin(mContext.getStatusBarHeight())
    }

    /**
     * Acts only on request code 20 with RESULT_OK and a non-null crop. The result goes to
     * whichever page is current when it returns.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (data != null) {
            when (requestCode) {
                20 -> if (resultCode == Activity.RESULT_OK) {
                    val cropImageResult: CropResult? = data.getParcelable("extra_result_image_crop")
                    if (cropImageResult != null) {
                        getCurrentPreviewFragment()?.resetImage(cropImageResult)
                    }
                }
            }
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The pager and its lazy lists are first built here, on first lazy init, not in initView.
        initViewPager()
    }

    /**
     * Hides the top and bottom bar groups; nothing in this class shows them again.
     */
    fun uiControl() {
        mTopGroup.hide()
        mBottomGroup.hide()
    }

    override fun onCreateFragmentAnimator(): CustomVerticalAnimator = CustomVerticalAnimator()
}
