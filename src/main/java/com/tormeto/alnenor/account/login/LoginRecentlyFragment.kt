/*
 * Quick-login screen for the account held in AccountManager. It shows that account's avatar,
 * nickname and masked phone number. It then fills a pager that cannot be swiped with two pages:
 * phone-code login at index 0 and password login at index 1, each given the account's phone. Child
 * pages switch between them through changeTab. Closing by the menu or by back posts
 * EventPoster.postCode3 first, and a login-success event shows a toast and pops the screen.
 */
package com.tormeto.alnenor.account.login

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alnenor.R
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.viewpager.FragmentPagerItemAdapter
import com.tormeto.alnenor.ui.widget.NoPaddingTextView
import com.tormeto.alnenor.ui.widget.TitleBar
import com.tormeto.alnenor.ui.widget.UnScrollableViewPager
import app.account.AccountManager
import app.event.EventPoster
import app.pager.FragmentPagerItems
import app.reminder.ImageLoader
import app.util.maskPhone
import me.panpf.sketch.SketchImageView
import me.yokeyword.fragmentation.anim.FragmentAnimator

@Route(path = "/account/LoginRecentlyFragment")
class LoginRecentlyFragment : SupportFragment() {
    override fun initRootContainer(): Any {
        return R.layout.account_fragment_login_recently
    }

    override fun getTitleBar(): TitleBar? {
        return view!!.findViewById(R.id.mTitleBar)
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        val account = AccountManager.instance.account
        // With no stored account, the header keeps its layout defaults and the pager gets no
        // adapter, so no login page is created.
        if (account != null) {
            // 个人信息显示
            userInfoSetting(account)

            // viewPager配置
            val pages = FragmentPagerItems.newBuilder(mContext)
                .addFragmentWithParams("", LoginPhoneCodeRecentlyFragment::class.java, EXTRA_PHONE_NUMBER to account.phone)
                .addFragmentWithParams("", LoginPwdRecentlyFragment::class.java, EXTRA_PHONE_NUMBER to account.phone)
                .build()
            // Page order fixes the tab indices: 0 is phone code and 1 is password, which is why
            // the password page calls changeTab(0) to go back.
            view!!.findViewById<UnScrollableViewPager>(R.id.mVpContent)
                .adapter = FragmentPagerItemAdapter(childFragmentManager, pages)
        }
    }

    /**
     * 个人信息显示
     */
    private fun userInfoSetting(account: Account) {
        // 头像
        ImageLoader.loadHead(
            view!!.findViewById<SketchImageView>(R.id.mIvHead),
            account.headUrl
        )

        // 用户名
        view!!.findViewById<NoPaddingTextView>(R.id.mTvUserName)
            .text = account.nickName

        // 手机号
        view!!.findViewById<NoPaddingTextView>(R.id.mTvPhoneNumber)
            .text = account.phone.maskPhone()
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CustomVerticalAnimator()
    }

    override fun supportEventBus(): Boolean {
        return true
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun getMenuRes(): Int {
        return R.menu.menu_close
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_close -> {
                // Posted before pop, so the same event goes out whether the user closes from the
                // menu or by back.
                EventPoster.postCode3()
                pop()
            }
        }
        return super.onMenuItemClick(item)
    }

    // 登录成功
    override fun receiveLoginSuccessEvent() {
        // On success this screen removes itself; it takes no further step here.
        ToastUtils.show(R.string.login_success)
        pop()
    }

    /**
     * 切换tab
     */
    fun changeTab(tab: Int) {
        // tab must be a valid page index, 0 or 1, given the two pages added in initView.
        view!!.findViewById<UnScrollableViewPager>(R.id.mVpContent)
            .currentItem = tab
    }

    override fun onBackPressedSupport(): Boolean {
        // 返回
        EventPoster.postCode3()
        // The event is posted first, then the base class decides whether back is consumed.
        return super.onBackPressedSupport()
    }

    companion object {
        /**
         * Must equal the literal "extra_phone_number" that LoginPwdRecentlyFragment reads from its
         * arguments, or that page gets a null phone.
         */
        const val EXTRA_PHONE_NUMBER = "extra_phone_number"
    }
}
