/*
 * Hosts login as a two-page ViewPager: page 0 logs in by phone code and page 1 by password. Both
 * pages get the current account's phone number under EXTRA_PHONE_NUMBER. Child pages can switch
 * pages through changeTab. On success loginSuccess sets RESULT_OK and leaves through back
 * navigation. The page slides in horizontally, but a back press swaps in a vertical animator, so
 * it leaves vertically.
 */
package com.tormeto.alnenor.account.login.loginnew

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.tormeto.alnenor.account.R
import app.pager.FragmentPagerItems
import app.account.AccountManager
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.viewpager.FragmentPagerItemAdapter
import com.tormeto.alnenor.ui.widget.TitleBar
import kotlinx.android.synthetic.main.account_fragment_login.*

class LoginFragment : SupportFragment() {

    // Indexes follow the order pages are added in initView: 0 is code login and 1 is password
    // login.
    fun changeTab(tab: Int) {
        mVpContent.currentItem = tab
    }

    override fun getMenuRes(): Int {
        return R.menu.menu_close
    }

    override fun getTitleBar(): TitleBar? {
        return mTitleBar
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Falls back to an empty string when there is no account or no phone, so both pages always
        // receive a non-null value.
        val phoneNumber = AccountManager.getInstance().account?.phone ?: ""
        val adapter = FragmentPagerItemAdapter(childFragmentManager, FragmentPagerItems.newBuilder(mContext)
                .addFragmentWithParams("", LoginPhoneCodeFragment::class.java, EXTRA_PHONE_NUMBER to phoneNumber)
                .addFragmentWithParams("", LoginPwdFragment::class.java, EXTRA_PHONE_NUMBER to phoneNumber)
                .build()
        )
        mVpContent.adapter = adapter
    }

    fun loginSuccess() {
        // The result is set before going back so the caller receives RESULT_OK when this fragment
        // closes.
        setFragmentResult(RESULT_OK, null)
        mContext.onBackPressed()
    }

    override fun onBackPressedSupport(): Boolean {
        // Replacing the animator before super lets the exit run with the vertical animation
        // instead of the horizontal one used on entry.
        setFragmentAnimator(CustomVerticalAnimator())
        return super.onBackPressedSupport()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The close item only triggers back navigation; the click still goes on to the superclass.
        if (item?.itemId == R.id.action_close) {
            mContext.onBackPressed()
        }
        return super.onMenuItemClick(item)
    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_login
    }

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }

    override fun supportSwipeBack(): Boolean {
        return true
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    companion object {
        /**
         * This is the key under which initView passes the phone number to both login pages.
         */
        const val EXTRA_PHONE_NUMBER = "extra_phone_number"
    }
}
