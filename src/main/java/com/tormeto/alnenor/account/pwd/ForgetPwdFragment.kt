/*
 * Runs a two-step password reset inside a pager that cannot be swiped, so only code changes the
 * page. nextStep moves to page 1 and passes the phone number and code to the step-2 page. A back
 * press on page 1 returns to page 0 instead of leaving, and complete shows a success toast and
 * closes the screen.
 */
package com.tormeto.alnenor.account.pwd

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.account.R
import app.pager.FragmentPagerItems
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.viewpager.FragmentPagerItemAdapter
import com.tormeto.alnenor.ui.widget.TitleBar
import com.tormeto.alnenor.ui.widget.UnScrollableViewPager

/**
 * des 重置密码
 */
@Route(path = "/account/PwdForgetFragment")
class ForgetPwdFragment : SupportFragment() {

    /**
     * Both pages have empty titles. Index 0 is ForgetPwdStep1Fragment and index 1 is
     * ForgetPwdStep2Fragment, and nextStep and onBackPressedSupport rely on those fixed indices.
     */
    private val mAdapter by lazy {
        FragmentPagerItemAdapter(
                childFragmentManager, FragmentPagerItems.newBuilder(mContext)
                .addFragmentWithParams("", ForgetPwdStep1Fragment::class.java)
                .addFragmentWithParams("", ForgetPwdStep2Fragment::class.java)
                .build()
        )
    }

    override fun getTitleBar(): TitleBar? {
        return view!!.findViewById(R.id.mTitleBar)
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        view!!.findViewById<UnScrollableViewPager>(R.id.mVpContent).adapter = mAdapter
    }

    fun nextStep(phoneNumber: String, phoneCode: String) {
        // The page is switched before the data is passed on. If getPage(1) returns null, the
        // nullable cast and the safe call skip init.
        view!!.findViewById<UnScrollableViewPager>(R.id.mVpContent).currentItem = 1
        (mAdapter.getPage(1) as ForgetPwdStep2Fragment?)?.init(phoneNumber, phoneCode)
    }

    override fun onBackPressedSupport(): Boolean {
        // On page 1, back goes to page 0 and returns true to consume the event. On page 0 the
        // default back handling runs.
        return if (view!!.findViewById<UnScrollableViewPager>(R.id.mVpContent).currentItem == 1) {
            view!!.findViewById<UnScrollableViewPager>(R.id.mVpContent).currentItem = 0
            true
        } else {
            super.onBackPressedSupport()
        }
    }

    fun complete() {
        // The toast text reports that the password was reset successfully, and pop then closes
        // this screen.
        ToastUtils.show("重置密码成功")
        pop()
    }

    /**
     * Transitions of this fragment use the horizontal animator.
     */
    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_forget_pwd
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun supportSwipeBack(): Boolean {
        return true
    }

}
