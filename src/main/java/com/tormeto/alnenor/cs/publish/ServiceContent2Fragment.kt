/*
 * Edits the price description, business hours and remark of a ServiceContent passed under
 * "extra_service_content", or of a new empty one when none is passed. The fields are filled once
 * the enter animation ends. Saving writes the trimmed texts back into the same object and returns
 * it under the same key once validateServiceContent accepts it.
 */
package com.tormeto.alnenor.cs.publish

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import com.alnenor.R
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.mine.ServiceContent
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.ScrollEditText
import com.tormeto.alnenor.ui.widget.TitleBar
import app.util.toBundle
import com.tormeto.alnenor.cs.publish.validateServiceContent

/**
 * 服务内容2表单页
 */
class ServiceContent2Fragment : SupportFragment() {

    /**
     * Being lazy, it reads the arguments on first use, and every later access sees the same
     * instance, which handleResult mutates.
     */
    private val mServiceContent by lazy {
        arguments?.getParcelable<ServiceContent>("extra_service_content") ?: ServiceContent()
    }

    override fun getTitleBar(): TitleBar? = requireView().findViewById(R.id.mTitleBar)

    override fun getMenuRes() = R.menu.menu_save

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        refreshUI()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_save -> {
                handleResult()
            }
        }
        return super.onMenuItemClick(item)
    }

    private fun handleResult() {
        // Trimming stores whitespace-only input as an empty string.
        mServiceContent.priceDesc = requireView().findViewById<ScrollEditText>(R.id.mEtPriceDesc).text.toString().trim()
        mServiceContent.businessHours = requireView().findViewById<ScrollEditText>(R.id.mEtBusinessHours).text.toString().trim()
        mServiceContent.remark = requireView().findViewById<ScrollEditText>(R.id.mEtRemark).text.toString().trim()

        // The result is set and the page is popped only inside this callback, so nothing is
        // returned unless validateServiceContent invokes it.
        validateServiceContent(mServiceContent) { serviceContent ->
            setFragmentResult(Activity.RESULT_OK, toBundle("extra_service_content" to serviceContent))
            pop()
        }
    }

    private fun refreshUI() {
        requireView().findViewById<ScrollEditText>(R.id.mEtPriceDesc).setText(mServiceContent.priceDesc)
        requireView().findViewById<ScrollEditText>(R.id.mEtBusinessHours).setText(mServiceContent.businessHours)
        requireView().findViewById<ScrollEditText>(R.id.mEtRemark).setText(mServiceContent.remark)
    }

    override fun initRootContainer() = R.layout.cs_fragment_service_content2

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator = CustomHorizontalAnimator()

    override fun supportStatusBarDarkFont() = true
}
