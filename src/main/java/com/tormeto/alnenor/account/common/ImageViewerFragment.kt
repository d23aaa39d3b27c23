/*
 * Shows a swipeable full-screen gallery of the image strings passed in the arguments, opening at a
 * given index. A watermark goes to every page, and a download button can be hidden. The pager is
 * only attached once the enter animation ends. The download button calls into whichever inner page
 * is on screen.
 */
package com.tormeto.alnenor.account.common

import android.os.Bundle
import android.view.View
import app.pager.FragmentPagerItems
import app.res.R
import app.util.gone
import app.util.setOnClick
import app.util.setVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.lib.animator.CustomAlphaAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.viewpager.FragmentPagerItemAdapter
import kotlinx.android.synthetic.main.account_fragment_image_viewer.*

@Route(path = "/account/common/ImageViewerFragment")
class ImageViewerFragment : SupportFragment() {
    // A missing argument yields an empty array, which gives an adapter with no pages.
    private val mImages by lazy {
        arguments?.getStringArray("extra_images") ?: arrayOf<String>()
    }
    private val mPosition by lazy {
        arguments?.getInt("extra_position", 0) ?: 0
    }
    private val mShowDownloadButton by lazy {
        arguments?.getBoolean("extra_show_download_button", true) ?: true
    }
    private val mWatermark by lazy {
        // Falls back to a fixed text when no watermark argument was passed.
        arguments?.getString("extra_watermark") ?: "示例应用"
    }

    override fun initRootContainer(): Int = R.layout.account_fragment_image_viewer
    override fun supportSwipeBack() = true

    override fun onCreateFragmentAnimator() = CustomAlphaAnimator()

    // One inner page per image, each carrying the image and the watermark
    private val mAdapter: FragmentPagerItemAdapter by lazy {
        val builder = FragmentPagerItems.newBuilder(mContext)
        mImages.forEach {
            builder.addFragmentWithParams(
                "",
                ImageViewerInnerFragment::class.java,
                "extra_image" to it,
                "extra_watermark" to mWatermark
            )
        }
        FragmentPagerItemAdapter(
            childFragmentManager,
            builder.build()
        )
    }

    override fun initListener() {
        mFlDownloadPic.setOnClick {
            // getPage can return null when the current page's fragment has not been created yet,
            // so the click then does nothing.
            val fragment = mAdapter.getPage(mVpContent.currentItem)
            if (fragment != null) {
                (fragment as ImageViewerInnerFragment)
                    .downloadPicture()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        mFlDownloadPic.setVisible(mShowDownloadButton)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        setUpViewPager()
    }

    private fun setUpViewPager() {
        mVpContent.adapter = mAdapter
        // Keeps every other page alive so each one stays reachable through getPage; for example, 5
        // images give a limit of 4.
        mVpContent.offscreenPageLimit = mAdapter.count - 1
        mVpContent.currentItem = mPosition

        // With zero or one image there is nothing to page between, so the indicator is hidden
        // instead of bound.
        if (mImages.size <= 1) {
            mPagerIndicator.gone()
        } else {
            mPagerIndicator.setViewPager(mVpContent)
        }
    }
}
