/*
 * Acts as a routable container for changing the password, with swipe-back, a horizontal animation
 * and dark status bar text. On each initView it loads ModifyPwdStep1Fragment into mContentLayout
 * as the first step.
 */
package com.tormeto.alnenor.account.pwd

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alnenor.R
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.TitleBar

@Route(path = "/account/ModifyPwdFragment")
class ModifyPwdFragment : SupportFragment() {

    override fun supportSwipeBack() = true

    override fun supportStatusBarDarkFont() = true

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }

    override fun getTitleBar() = requireView().findViewById<TitleBar>(R.id.mTitleBar)

    override fun initRootContainer() = R.layout.account_fragment_modify_pwd

    override fun initView(savedInstanceState: Bundle?, rootView: View) {

        // The steps live inside mContentLayout, so the title bar stays while the inner fragments
        // change.
        loadRootFragment(R.id.mContentLayout, ModifyPwdStep1Fragment())
    }
}
