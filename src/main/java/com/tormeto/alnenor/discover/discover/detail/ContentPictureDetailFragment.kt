/*
 * Shows one discover item whose content holds pictures. It reads the item from the
 * "extra_dynamic_item" argument and binds it to the attach layout once the view is lazily
 * initialised. Tapping an image opens an image viewer, found by router path.
 */
package com.tormeto.alnenor.discover.discover.detail

import android.os.Bundle
import app.discover.R
import app.router.RouterHelper
import app.util.getWatermark
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.ui.base.SupportFragment
import kotlinx.android.synthetic.main.discover_fragment_content_picture_detail.*
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

class ContentPictureDetailFragment : SupportFragment() {

    /**
     * Read on first access only; stays null when there are no arguments or no item under that key.
     */
    private val mDiscoverContent: DiscoverContent? by lazy {
        arguments?.getParcelable<DiscoverContent>("extra_dynamic_item")
    }

    override fun initRootContainer(): Int = R.layout.discover_fragment_content_picture_detail

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return super.onCreateFragmentAnimator()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // With no item the layout is left unbound and no click listener is set.
        mDiscoverContent?.let { updateUI(it) }
    }

    override fun supportImmersionBarEnabled(): Boolean = false

    private fun updateUI(item: DiscoverContent) {
        mAttachLayout.setDynamic(item)
        // The viewer opens as a sibling fragment and gets the images, the tapped position and the
        // item's watermark.
        mAttachLayout.setOnImagesClickListener { discoverContent, images, position ->
            startBrotherFragment(RouterHelper.getFragmentWithParams("/account/common/ImageViewerFragment",
                "extra_images" to images,
                "extra_position" to position,
                "extra_watermark" to discoverContent.getWatermark()) as ISupportFragment)
        }
    }
}
