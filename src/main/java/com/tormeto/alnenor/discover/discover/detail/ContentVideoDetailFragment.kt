/*
 * Shows one discover video item. The item comes from the "extra_dynamic_item" argument and is
 * bound to the attach layout on lazy init. The layout's callback opens a video player fragment,
 * found by router path.
 */
package com.tormeto.alnenor.discover.discover.detail

import android.os.Bundle
import app.discover.R
import app.router.RouterHelper
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.ui.base.SupportFragment
import kotlinx.android.synthetic.main.discover_fragment_content_video_detail.*
import me.yokeyword.fragmentation.ISupportFragment

class ContentVideoDetailFragment : SupportFragment() {

    private val mDiscoverContent: DiscoverContent? by lazy {
        arguments?.getParcelable<DiscoverContent>("extra_dynamic_item")
    }

    override fun initRootContainer(): Int = R.layout.discover_fragment_content_video_detail

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        mDiscoverContent?.let { updateUI(it) }
    }

    private fun updateUI(item: DiscoverContent) {
        // The callback's value is passed to the player as "extra_url", and the player opens as a
        // sibling fragment.
        mAttachLayout.setDynamic(item) {
            startBrotherFragment(RouterHelper.getFragmentWithParams("/discover/VideoPlayerFragment", "extra_url" to it) as ISupportFragment)
        }
    }
}
