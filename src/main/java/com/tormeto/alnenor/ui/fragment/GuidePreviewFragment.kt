/*
 * Shows a single guide image whose drawable id comes from the fragment arguments under
 * GUIDE_PREVIEW_IMG_RES, as set for each page by GuideFragment.
 */
package com.tormeto.alnenor.ui.fragment

import android.os.Bundle
import android.view.View
import com.alnenor.R
import com.tormeto.alnenor.ui.base.SupportFragment
import kotlinx.android.synthetic.main.fragment_guide_preview.*

class GuidePreviewFragment : SupportFragment() {
    companion object {
        const val GUIDE_PREVIEW_IMG_RES = "guide_preview_img_res"
    }

    // Read once, on first use in initView. It falls back to -1 when there are no arguments, and a
    // Bundle lacking the key yields 0.
    private val mGuideImg by lazy { arguments?.getInt(GUIDE_PREVIEW_IMG_RES) ?: -1 }

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initRootContainer(): Any {
        return R.layout.fragment_guide_preview
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        mIvGuide.displayResourceImage(mGuideImg)
    }
}
