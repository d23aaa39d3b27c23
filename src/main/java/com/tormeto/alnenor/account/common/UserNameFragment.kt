/*
 * Edits a user name, shown with the hint "昵称" (nickname). The current value comes from the
 * "extra_user_name" argument and is shown in the text field. The save menu action returns the
 * edited text to the starting fragment under the same key, then pops this screen. Empty input only
 * shows a toast and the screen stays open.
 */
package com.tormeto.alnenor.account.common

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.util.toBundle
import com.alnenor.R
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import me.yokeyword.fragmentation.anim.FragmentAnimator

class UserNameFragment : SupportFragment() {
    private inner class UserNameReader : () -> String {
        override fun invoke(): String {
            return arguments?.getString("extra_user_name").orEmpty()
        }
    }

    /**
     * Read lazily on first access, so the arguments must already be set when initView runs; a
     * missing argument gives an empty string, never null.
     */
    private val mUserName: String by lazy(UserNameReader())

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_user_name
    }

    override fun getTitleBar(): TitleBar? {
        return view!!.findViewById(R.id.mTitleBar)
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        view!!.findViewById<AppCompatEditText>(R.id.mEtUserName)
            .setText(mUserName)
    }

    override fun getMenuRes(): Int {
        return R.menu.menu_save
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_save -> {
                // 用户名
                val mEtUserName = view!!.findViewById<AppCompatEditText>(R.id.mEtUserName)
                val userName = mEtUserName.text
                // isNullOrEmpty checks length only, so a name made of spaces passes and is
                // returned as typed.
                if (userName.isNullOrEmpty()) {
                    ToastUtils.show("昵称不能为空")
                    return super.onMenuItemClick(item)
                }

                // The result reuses the input key, so the caller reads the edited name back with
                // "extra_user_name"; RESULT_OK is set only on this path, and leaving by back or
                // swipe sets no result here.
                setFragmentResult(Activity.RESULT_OK,
                    toBundle("extra_user_name" to mEtUserName.text.toString()))
                pop()
            }
        }
        // Both the saved path and the empty-input path end by handing the item to the base class.
        return super.onMenuItemClick(item)
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun supportSwipeBack(): Boolean {
        return true
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CustomHorizontalAnimator()
    }
}
