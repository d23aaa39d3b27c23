/*
 * Hosts the forgot-password flow. The layout's content container starts with the step-one page.
 * Back presses pop step two back to step one rather than leaving this host.
 */
package com.tormeto.alnenor.account.pwd

import android.os.Bundle
import android.view.View
import com.tormeto.alnenor.account.R
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.TitleBar

class PwdForgetFragment : SupportFragment() {
  override fun initView(savedInstanceState: Bundle?, rootView: View) {
    loadRootFragment(R.id.mContentLayout, PwdForgetStep1Fragment())
  }

  override fun getTitleBar(): TitleBar? = requireView().findViewById(R.id.mTitleBar)

  override fun supportStatusBarDarkFont(): Boolean = true

  override fun initRootContainer(): Int = R.layout.account_fragment_forget_pwd_old

  override fun onCreateFragmentAnimator(): CustomHorizontalAnimator = CustomHorizontalAnimator()

  override fun onBackPressedSupport(): Boolean {
    // Only a step-two child on top is popped. In every other case the base class handles back, for
    // example when leaving from step one.
    if (getTopChildFragment() is PwdForgetStep2Fragment) {
      popChild()
      return true
    }
    return super.onBackPressedSupport()
  }
}
